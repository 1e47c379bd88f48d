/*
 * Starts loading a download's icon bitmap when the download reports the waiting state. All other
 * download events keep the adapter's defaults.
 */
package app.download;

import android.text.TextUtils;

import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadListenerAdapter;
import com.transsion.game.mydownload.MyDownloadExtra;

import net.calnevio.store.runtime.task.H5PackageManager;

public class DownloadIconPreloader extends DownloadListenerAdapter {

    @Override
    public void onWaiting(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // Extras are cast to MyDownloadExtra. A null info, null extras or an empty icon link ends
        // the call without preloading.
        MyDownloadExtra extra = (MyDownloadExtra) downloadInfo.getExtras();
        if (extra == null) {
            return;
        }
        String link = extra.iconLink;
        if (TextUtils.isEmpty(link)) {
            return;
        }
        H5PackageManager.preloadBitmap(link);
    }
}
