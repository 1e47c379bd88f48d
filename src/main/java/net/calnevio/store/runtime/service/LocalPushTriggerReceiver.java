/*
 * Routes local-push trigger requests into the main process. Called there, it enqueues a check
 * directly; called elsewhere, it sends an explicit broadcast carrying the source to this receiver,
 * whose onReceive re-enters the same routing.
 */
package net.calnevio.store.runtime.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.context.AppContext;

import net.calnevio.store.runtime.work.LocalPushListenableWorker;

public class LocalPushTriggerReceiver extends BroadcastReceiver {
    /**
     * 触发本地推送
     *
     * @param context 上下文
     * @param source  请求足迹
     */
    public static void triggerLocalPush(Context context, String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        if (AppContext.isMainProcess()) {
            // 主进程直接执行
            LocalPushListenableWorker.enqueueCheck(source);
        } else {
            // 通过广播通知到主进程
            Intent intent = new Intent(context, LocalPushTriggerReceiver.class);
            intent.putExtra("triggerSource", source);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra gives null, which the empty check in triggerLocalPush
        // drops.
        String source = intent.getStringExtra("triggerSource");
        triggerLocalPush(context, source);
    }
}
