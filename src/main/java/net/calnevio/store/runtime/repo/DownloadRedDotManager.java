/*
 * Tracks whether the download red dot should show and publishes the result of hasTasks through
 * LiveData. The constructor registers a receiver for the package added and removed actions, and
 * any such broadcast with a non-empty "extra.id" triggers a refresh. recordDownload writes red-dot
 * status 1 into a download's extra, while recordAndRefresh writes status 2 and then refreshes.
 * Database work runs on worker threads, and every entry point except getRedDot does nothing during
 * a monkey test.
 */
package net.calnevio.store.runtime.repo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.context.AppContext;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;
import com.transsion.game.mydownload.MyDownloadExtra;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.CompatUtil;

public class DownloadRedDotManager {

    private final MutableLiveData<Boolean> redDot = new MutableLiveData<>();
    /**
     * Fetched once per instance, whereas the static and write paths fetch a DAO again on each
     * call.
     */
    private final DownloadDao downloadManager = DownloadDaoHolder.getDaos2().getDao();

    public DownloadRedDotManager() {
        Application application = AppContext.getApplication();
        String packageAddedAction = H5PackageManager.getPackageAddedAction(application);
        String packageRemovedAction = H5PackageManager.getPackageRemovedAction(application);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without an id are ignored, so the red dot is not recomputed for them.
                String id = intent.getStringExtra("extra.id");
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                refreshRedDot();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(packageAddedAction);
        filter.addAction(packageRemovedAction);
        CompatUtil.registerReceiverWithFlag(application, receiver, filter, true);
    }

    /**
     * Unlike recordAndRefresh, there is no null check on extra here, so callers must pass a
     * non-null extra.
     */
    public static void recordDownload(final String downloadId, MyDownloadExtra extra) {
        if (ActivityManager.isUserAMonkey()) {
            return;
        }
        if (TextUtils.isEmpty(downloadId)) {
            return;
        }
        // A new extra is built from the given one's fields, with the red-dot status set to 1.
        MyDownloadExtra sendExtra = new MyDownloadExtra.MyDownloadExtraBuilder()
                .setRedDotStatus(1)
                .setElementStructs(extra.elementStructs)
                .setGameType(extra.gameType)
                .setIconLink(extra.iconLink)
                .setVersionCode(extra.versionCode)
                .setVersionName(extra.versionName)
                .setLink(extra.link)
                .build();
        // This only writes the status and does not refresh the red dot.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DownloadDaoHolder.getDaos2().getDao()
                        .updateExtra(downloadId, sendExtra);
            }
        });
    }

    public LiveData<Boolean> getRedDot() {
        return redDot;
    }

    public void refreshRedDot() {
        if (ActivityManager.isUserAMonkey()) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean value = downloadManager.hasTasks();
                // postValue is used because this runs off the main thread; if several posts happen
                // before the main thread runs, observers see only the latest value.
                redDot.postValue(value);
            }
        });
    }

    // 更新下载项的红点状态并刷新红点
    public MyDownloadExtra recordAndRefresh(final String downloadId, MyDownloadExtra extra) {
        // The new extra is returned at once, before the database write has finished; the result is
        // null when extra is null or during a monkey test.
        if (extra == null) {
            return null;
        }
        if (ActivityManager.isUserAMonkey()) {
            return null;
        }
        MyDownloadExtra sendExtra = new MyDownloadExtra.MyDownloadExtraBuilder()
                .setRedDotStatus(2)
                .setElementStructs(extra.elementStructs)
                .setGameType(extra.gameType)
                .setIconLink(extra.iconLink)
                .setVersionCode(extra.versionCode)
                .setVersionName(extra.versionName)
                .setLink(extra.link)
                .build();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DownloadDaoHolder.getDaos2().getDao()
                        .updateExtra(downloadId, sendExtra);
                // The refresh runs after the update so that hasTasks sees the status just written;
                // refreshRedDot then queues its own worker task.
                refreshRedDot();
            }
        });

        return sendExtra;
    }


}
