/*
 * Records the duration reported by a gameTrying broadcast through GameTryingUtils, keyed by that
 * broadcast's actionAuthCode.
 */
package net.calnevio.store.runtime.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.calnevio.store.ahacomponent.util.GameTryingUtils;

public class VUIDBroadcastReceiver extends BroadcastReceiver {
    /**
     * 这个文件是为了监听来自vuid sdk 的广播
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        // 监听, 是不是trying 的广播
        if ("net.calnevio.store.vuidsdk.gameTrying".equals(intent.getAction())) {
            // long 时间
            long trying = intent.getLongExtra("duration", -1L);
            String actionAuthCode = intent.getStringExtra("actionAuthCode");
            // -1 is the default for a missing "duration" extra. The save is skipped unless both a
            // duration and a non-empty actionAuthCode were sent.
            if (trying != -1L && !TextUtils.isEmpty(actionAuthCode)) {
                GameTryingUtils.saveTrying(actionAuthCode, trying);
            }
        }


    }


}
