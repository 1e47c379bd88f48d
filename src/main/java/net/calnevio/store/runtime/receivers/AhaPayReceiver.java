/*
 * Receives pay-status query broadcasts and hands their AhaPayInfo to PayTaskManager. Logging is on
 * only when PayTaskManager.DEBUG is set.
 */
package net.calnevio.store.runtime.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.context.AppContext;
import net.calnevio.store.runtime.bean2.AhaPayInfo;
import net.calnevio.store.runtime.task.PayTaskManager;

public class AhaPayReceiver extends BroadcastReceiver {

    /**
     * The action is built from the application's package name, and onReceive rebuilds it from the
     * receiving context to compare.
     */
    public static String getQueryPayStatusAction() {
        return AppContext.getApplication().getPackageName() + "_QUERY_PAY_STATUS";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final boolean debug = PayTaskManager.DEBUG;
        if (debug) Log.d("AhaCoin", "onReceive()-> action = " + action);

        if (!(context.getPackageName() + "_QUERY_PAY_STATUS").equals(action)) return;

        final AhaPayInfo info = intent.getParcelableExtra("key.data");
        if (debug) Log.d("AhaCoin", "onReceive()-> " + info);

        // An intent without a parcelable "key.data" is dropped before PayTaskManager is reached.
        if (info == null) return;

        PayTaskManager.getInstance().handlePayInfo(info);
    }
}
