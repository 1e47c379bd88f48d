package net.calnevio.store.ahacomponent.badge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.context.AppContext;
import app.download.db.DownloadDaoHolder;
import com.transsion.game.mydownload.table.DownloadRecordTable;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.view.fragment.UpdatesFragment;

/**
 * The counts the played-games screen shows on its tabs, each counted afresh in the background:
 * downloads still running (records below state 30, as DownloadListRepo sorts them) and installed
 * games the catalog has a newer version of (what UpdatesFragment lists).
 */
public final class BadgeCounter {

    private BadgeCounter() {
    }

    public static LiveData<Integer> getDownloadCount() {
        MutableLiveData<Integer> count = new MutableLiveData<>();
        ThreadUtils.execute(() -> {
            int n = 0;
            List<DownloadRecordTable> records = DownloadDaoHolder.getDaos2().getDao().queryAllRecords();
            if (records != null) {
                for (DownloadRecordTable record : records) {
                    if (record != null && record.state < 30) {
                        n++;
                    }
                }
            }
            count.postValue(n);
        });
        return count;
    }

    public static LiveData<Integer> getUpdateCount() {
        MutableLiveData<Integer> count = new MutableLiveData<>();
        ThreadUtils.execute(() -> count.postValue(
                UpdatesFragment.findUpdatable(AppContext.getApplication().getPackageManager()).size()));
        return count;
    }
}
