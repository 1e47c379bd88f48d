/*
 * Wraps a single LiveData of DataNotify so it can be passed around as one object; the reference is
 * fixed at construction and is returned unchanged.
 */
package net.calnevio.store.bean;

import androidx.lifecycle.LiveData;

import com.transsion.aha.viewholder.bean.DataNotify;

public class RecommendGamesLiveDatas {

    private final LiveData<DataNotify> dataLiveData;

    public RecommendGamesLiveDatas(LiveData<DataNotify> dataLiveData) {
        this.dataLiveData = dataLiveData;
    }

    public LiveData<DataNotify> getLiveData() {
        return dataLiveData;
    }

}
