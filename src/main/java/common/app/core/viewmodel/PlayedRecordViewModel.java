package common.app.core.viewmodel;

import android.util.SparseArray;
import android.util.SparseLongArray;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.datamanager.bean.PlayGame;
import net.calnevio.store.receiver.UsageStatsHelper;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The played-games page's records (the games played, newest first, from the play records) and the
 * time spent per tab: tab type 4 is every game, 0 the Android (APK) games, 2 the instant (H5 and
 * quick) games. Time comes from usage access, so only installed APK games count.
 */
public class PlayedRecordViewModel extends ViewModel {
    private final SparseArray<MutableLiveData<List<PlayGame>>> records = new SparseArray<>();
    private final MutableLiveData<SparseLongArray> playedTimes = new MutableLiveData<>();
    private int[] types = new int[0];

    public void setTypes(int[] types) {
        this.types = types;
    }

    public LiveData<SparseLongArray> getPlayedTimes() {
        return playedTimes;
    }

    public synchronized LiveData<List<PlayGame>> getRecords(int type) {
        MutableLiveData<List<PlayGame>> live = records.get(type);
        if (live == null) {
            live = new MutableLiveData<>();
            records.put(type, live);
        }
        return live;
    }

    /** Reads the records of the given tab type and the time of every tab again. */
    public void load(final int type) {
        final MutableLiveData<List<PlayGame>> live = (MutableLiveData<List<PlayGame>>) getRecords(type);
        final int[] tabTypes = types;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                live.postValue(DaoProvider.getTaskDao().getPlayGames(gameTypes(type), -1));
                SparseLongArray times = new SparseLongArray();
                for (int tabType : tabTypes) {
                    long total = 0;
                    for (PlayGame game : DaoProvider.getTaskDao().getPlayGames(gameTypes(tabType), -1)) {
                        if (game.type == 0) {
                            total += UsageStatsHelper.getPlayTime(AppContext.getApplication(), game.packageName);
                        }
                    }
                    times.put(tabType, total);
                }
                playedTimes.postValue(times);
            }
        });
    }

    private static int[] gameTypes(int tabType) {
        if (tabType == 0) {
            return new int[]{0};
        } else if (tabType == 2) {
            return new int[]{1, 2};
        }
        return new int[]{0, 1, 2};
    }
}
