package net.calnevio.store.ahacomponent.download;

import androidx.lifecycle.LiveData;

import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.util.List;

import app.download.db.DownloadDaoHolder;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The number of downloads not finished yet (the stored records in a state between queued and
 * downloaded: waiting, failed, downloading, paused), for the "my downloads" badges; counted again
 * each time a page starts watching it.
 */
public final class DownloadCounter {
    private static final LiveData<Integer> COUNT = new LiveData<Integer>() {
        @Override
        protected void onActive() {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    List<DownloadRecordTable> records = DownloadDaoHolder.getDaos2().getDao().queryAllRecords();
                    if (records != null) {
                        for (DownloadRecordTable record : records) {
                            if (record.state > 0 && record.state < 30) {
                                count++;
                            }
                        }
                    }
                    postValue(count);
                }
            });
        }
    };

    private DownloadCounter() {
    }

    public static LiveData<Integer> getCount() {
        return COUNT;
    }
}
