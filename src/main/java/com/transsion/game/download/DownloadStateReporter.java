/*
 * Broadcasts one state-change Intent per download event, carrying this app's package name, the
 * given process name, the pid and a state code: 1 on start and on cancel, 0 on finish, and 2 for
 * ongoing progress. Progress broadcasts are throttled through a static timestamp that start and
 * cancel reset, so a state 2 broadcast goes out only when more than 298 seconds have passed since
 * the last report.
 */
package com.transsion.game.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

/**
 * 下载状态通知类
 */
public class DownloadStateReporter extends DownloadListenerAdapter {

    private static final boolean DEBUG = DownloadEngine.DEBUG;
    private final Application application;
    /**
     * Static, so every instance in the process shares one throttle clock; it holds elapsedRealtime
     * milliseconds.
     */
    private static long lastReportTime;
    private final String processName;

    public DownloadStateReporter(Application application, String processName) {
        this.application = application;
        this.processName = processName;
    }

    /**
     * A null context sends nothing. A failing sendBroadcast is printed and swallowed, so the event
     * callbacks never throw from here and debug logging still runs.
     */
    private void sendStateBroadcast(Context context, String action, int state) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        int pid = android.os.Process.myPid();
        String packageName = context.getPackageName();
        intent.putExtra("packageName", packageName);
        intent.putExtra("processName", processName);
        intent.putExtra("pid", pid);
        intent.putExtra("state", state);
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DEBUG) {
            String msg = ": state=" + state + " pid=" + pid + " packageName=" + packageName +
                    " processName="+processName;
            if (state == 0) {
                Log.d("KeepAliveCallback", "aha download finish" + msg);
            } else if (state == 1) {
                Log.d("KeepAliveCallback", "aha download start" + msg);
            } else if (state == 2) {
                Log.d("KeepAliveCallback", "aha downloading" + msg);
            }
        }
    }

    @Override
    public void onStart2(DownloadInfo info, DownloadItemInfo item, boolean isFilter) {
        lastReportTime = SystemClock.elapsedRealtime();
        sendStateBroadcast(application, "com.transsion.aha.state_change", 1);
    }

    @Override
    public void onFinished(DownloadInfo info, boolean success) {
        sendStateBroadcast(application, "com.transsion.aha.state_change", 0);
    }

    @Override
    public void onDownloading(DownloadInfo info, long downloadedBytes, long totalBytes, DownloadItemInfo item, long itemDownloadedBytes, long itemTotalBytes) {
        long lastTime = lastReportTime;
        long nowTime = SystemClock.elapsedRealtime();
        // Example: with the last report at 10,000 ms, progress at 308,000 ms (difference 298,000)
        // is skipped, while progress at 308,001 ms is sent and becomes the new mark.
        if (nowTime - lastTime > 298_000) {
            lastReportTime = nowTime;
            sendStateBroadcast(application, "com.transsion.aha.state_change", 2);
        }
    }

    /**
     * Restarts the throttle window and reports state 1, the same code that start sends.
     */
    @Override
    public void onCancelled(DownloadInfo info, long errorCode) {
        lastReportTime = SystemClock.elapsedRealtime();
        sendStateBroadcast(application, "com.transsion.aha.state_change", 1);
    }
}
