/*
 * Shows the progress of an upgrade download and, depending on the upgrade info, a close button.
 * bindData observes the upgrade manager's info, which decides whether the close button and divider
 * show. It also observes the manager's progress data, which feeds status events into
 * updateDownloadProgress. That method skips states whose byte counts match the last ones drawn;
 * otherwise it refreshes the bar and a "downloaded/total" label, drawing the total in black
 * through a reused builder.
 */
package net.calnevio.store.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import com.transsion.game.download.DownloadState;

import app.list.BaseStatFragment;
import app.model.ApkUpdate;

import net.calnevio.store.R;
import net.calnevio.store.bean.ApkInfo;
import net.calnevio.store.repo.impl.AhaUpgradeManager;
import net.calnevio.store.statistics.EventClientProvider;

public class UpgradeDownloadingFragment extends BaseStatFragment implements View.OnClickListener {
    private TextView downloadSizeView;
    private ProgressBar progressBar;
    private TextView closeButton;
    private SpannableStringBuilder sizeBuilder;
    private ForegroundColorSpan progressSpan;
    private View dividerLine;
    private Observer<Pair<String, DownloadState>> downloadStateObserver;

    /**
     * Last byte counts drawn. Both start at 0, so a first state of 0 of 0 bytes counts as
     * unchanged and leaves the views untouched.
     */
    private long lastDownloadedBytes;
    private long lastTotalBytes;

    /**
     * Cached so repeated calls hand LiveData the same observer instance rather than a new lambda
     * each time.
     */
    private Observer<Pair<String, DownloadState>> getDownloadObserver() {
        if (downloadStateObserver == null) {
            downloadStateObserver = (Pair<String, DownloadState> pair) ->
                    onDownloadStateChanged(pair);
        }
        return downloadStateObserver;
    }

    /**
     * Only statuses 10, 20, 25 and 30 update the view; every other status is ignored.
     */
    private void onDownloadStateChanged(Pair<String, DownloadState> pair) {
        DownloadState state = pair.second;
        switch (state.status) {
            case 10:
            case 20:
            case 25:
            case 30:
                updateDownloadProgress(state);
                break;
            default:
                break;
        }
    }

    private void onApkInfoChanged(ApkUpdate apkUpdate) {
        ApkInfo apkInfo = apkUpdate == null ? null : apkUpdate.apkInfo;
        if (apkInfo != null && apkInfo.items != null) {
            // Any level other than 9 shows both the close button and the divider, and level 9
            // hides both. A null update, info or items leaves them as they are.
            int visibility = apkInfo.items.level != 9 ? View.VISIBLE : View.GONE;
            closeButton.setVisibility(visibility);
            dividerLine.setVisibility(visibility);
        }
    }

    private void updateDownloadProgress(DownloadState state) {
        long downloadedSize = state.downloadedSize;
        long totalSize = state.totalSize;
        if (lastDownloadedBytes == downloadedSize && lastTotalBytes == totalSize) {
            return;
        }
        lastDownloadedBytes = downloadedSize;
        lastTotalBytes = totalSize;
        // A zero total resets the bar to 0 and empties the label.
        if (totalSize == 0) {
            progressBar.setProgress(0);
            downloadSizeView.setText(null);
        } else {
            // Integer division drops the last two digits, so 4567 becomes 45.
            final int progress = state.progressOf10000 / 100;
            Log.d("aaaaa", "setDownloadSize()-> progress = " + progress + " , " +
                    "progressOf10000 = " + state.progressOf10000);
            progressBar.setProgress(progress);
            Context context = downloadSizeView.getContext();
            // The builder and span are created on first use and reused for every later update.
            if (sizeBuilder == null) {
                sizeBuilder = new SpannableStringBuilder();
                progressSpan = new ForegroundColorSpan(Color.BLACK);
            }
            sizeBuilder.clear();
            String downloadedSpeed = Formatter.formatFileSize(context, downloadedSize);
            String totalSpeed = Formatter.formatFileSize(context, totalSize);
            sizeBuilder.append(downloadedSpeed).append('/').append(totalSpeed);
            // For "1.2 MB/5.0 MB", startIndex is 6 + 1 = 7, just past the slash, so the span
            // colours "5.0 MB" black.
            int startIndex = downloadedSpeed.length() + 1;
            sizeBuilder.setSpan(progressSpan, startIndex, sizeBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            downloadSizeView.setText(sizeBuilder);
        }

    }

    @Override
    public void bindData() {
        AhaUpgradeManager.getInstance().observeUpgradeInfo()
                .observe(this, apkUpdate -> onApkInfoChanged(apkUpdate));
        AhaUpgradeManager.getInstance()
                .getProgressLiveData()
                .observe(this, getDownloadObserver());

    }

    @Override
    public void initView(View root) {
        downloadSizeView = root.findViewById(R.id.download_size);
        progressBar = root.findViewById(R.id.progress_bar);
        closeButton = root.findViewById(R.id.download_progress_close_button);
        dividerLine = root.findViewById(R.id.divider_line);
        closeButton.setOnClickListener(this);
    }

    /**
     * Goes back first, then logs the Close event; the event is built even when no activity is
     * attached.
     */
    @Override
    public void onClick(View v) {
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        EventClientProvider.getClient().newEvent()
                .setAction("Close")
                .getHeaderElement()
                .setType("Button")
                .getBuilder().attachTo(this)
                .buildEvent();
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_upgrade_downloading;
    }

    @Override
    public String getAlias() {
        return "UpgradeDownloading";
    }
}
