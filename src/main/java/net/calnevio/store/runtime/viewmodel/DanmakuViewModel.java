package net.calnevio.store.runtime.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.transsion.aha.viewholder.RuntimeVHTypes;
import com.transsion.aha.viewholder.bean.WrapData;

import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.DanmakuInfoWrap;
import net.calnevio.store.runtime.bean.DanmakuResponse;
import net.calnevio.store.runtime.bean2.DanmakuItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The danmaku (bullet comments) of a danmaku game (gameAttribute 5), fetched page by page from
 * `ahaGames/danmaku?gameId=&cursor=`; each answer's cursor is sent with the next fetch, and each served
 * bullet (a score posted for the game) becomes a danmaku score row of the game. A failed or empty
 * fetch gives null. onShowFinished fetches the next page once a batch has been shown.
 */
public class DanmakuViewModel extends ViewModel {
    public interface DanmakuApi {
        @GET("ahaGames/danmaku")
        Call<DanmakuResponse> get(@Query("gameId") int gameId, @Query("cursor") int cursor);
    }

    private final MutableLiveData<DanmakuInfoWrap<DanmakuItem>> danmakuData = new MutableLiveData<>();
    private int gameId;
    private int cursor;

    public void init(int gameId) {
        this.gameId = gameId;
        this.cursor = 0;
    }

    @SuppressWarnings("unchecked")
    public LiveData<DanmakuInfoWrap<DanmakuItem>> fetch() {
        HttpClientFactory.create(DanmakuApi.class).get(gameId, cursor).enqueue(new Callback<DanmakuResponse>() {
            @Override
            public void onResponse(Call<DanmakuResponse> call, Response<DanmakuResponse> response) {
                DanmakuResponse body = response.isSuccessful() ? response.body() : null;
                DanmakuInfoWrap<DanmakuItem> wrap = body == null ? null : (DanmakuInfoWrap<DanmakuItem>) body.data;
                for (int i = 0; wrap != null && wrap.bullet != null && i < wrap.bullet.size(); i++) {
                    DanmakuItem item = new DanmakuItem();
                    item.gameId = gameId;
                    wrap.mWrapData.add(new WrapData<>(RuntimeVHTypes.DanmakuScoreType, item));
                }
                if (wrap != null && (wrap.mWrapData == null || wrap.mWrapData.isEmpty())) {
                    wrap = null;
                }
                if (wrap != null) {
                    cursor = wrap.cursor;
                }
                danmakuData.postValue(wrap);
            }

            @Override
            public void onFailure(Call<DanmakuResponse> call, Throwable t) {
                danmakuData.postValue(null);
            }
        });
        return danmakuData;
    }

    public void onShowFinished() {
        fetch();
    }
}
