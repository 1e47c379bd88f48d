/*
 * Shows a screen that ignores back presses while an operation identified by a long id is pending,
 * and closes it when notifyFinish is called for that id. start marks the id pending in a static
 * LongSparseArray and launches the activity with the id as an extra. onCreate checks the id is
 * still pending and listens for the local broadcast "actionOf"+id. notifyFinish sends that
 * broadcast and clears the entry. Both static methods must run on the main thread.
 */
package com.transsion.gamepay.core.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

public class AdProcessActivity extends androidx.appcompat.app.AppCompatActivity {

    private static final androidx.collection.LongSparseArray<Boolean> pendingResults =
            new androidx.collection.LongSparseArray<>(4);
    private long dataId;
    private BroadcastReceiver finishReceiver;

    static void notifyFinish(long id) {
        // Called off the main thread it throws UnsupportedOperationException.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()){
            throw new UnsupportedOperationException();
        }
        // An id never started or already finished is ignored, so repeated calls send at most one
        // broadcast.
        int index = pendingResults.indexOfKey(id);
        if (index<0){
            return;
        }
        Intent intent = new Intent("actionOf" + id);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(com.transsion.gamepay.core.GamePayCore.getInstance().context).sendBroadcast(intent);
        pendingResults.removeAt(index);
    }

    @Override
    public void finish() {
        super.finish();
        // dataId is -1 when the extra is missing; only positive ids remove an entry here.
        if (this.dataId > 0L){
            pendingResults.remove(this.dataId);
        }
        overridePendingTransition(0, net.calnevio.store.R.anim.fade_out);
    }

    /**
     * Back presses are swallowed; the screen closes only on a missing or non-pending id in
     * onCreate, or on the broadcast.
     */
    @Override
    public void onBackPressed() {
        // ignore
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(net.calnevio.store.R.layout.activity_ad_process);

        long dataId = getIntent().getLongExtra("KEY.DATA", -1L);
        this.dataId = dataId;
        if (dataId < 0L){
            finish();
            return;
        }
        Boolean pending;
        // If notifyFinish already cleared the id before this activity was created, the screen
        // closes at once instead of waiting for a broadcast already sent.
        if ((pending = pendingResults.get(dataId)) == null || !pending){
            finish();
            return;
        }

        this.finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Must match the action built in notifyFinish exactly, e.g. id 42 gives "actionOf42".
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("actionOf" + dataId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early, so unregistering happens only when registration did.
        if (this.finishReceiver != null){
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    public static void start(Activity context, long dataId){
        if (Thread.currentThread() != Looper.getMainLooper().getThread()){
            throw new UnsupportedOperationException();
        }
        // Marked pending before startActivity so onCreate finds the entry.
        pendingResults.put(dataId, Boolean.TRUE);
        Intent intent = new Intent(context, AdProcessActivity.class);
        intent.putExtra("KEY.DATA", dataId);
        context.startActivity(intent);
        context.overridePendingTransition(net.calnevio.store.R.anim.fade_in, 0);
    }
}
