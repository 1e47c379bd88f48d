/*
 * Shows a loading screen while PayManager runs a payment. It reads AhaPayInfo from saved state or
 * intent extras, finishing at once if there is none. It listens for pay-status broadcasts on the
 * info's callback action and starts the payment with a weak reference to itself. The back key is
 * ignored, the receiver is unregistered in onDestroy, and the info is saved for recreation.
 */
package net.calnevio.store.runtime.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.runtime.bean2.AhaPayInfo;
import net.calnevio.store.runtime.task.PayManager;

/**
 * Aha支付的收银台，用于loading弹窗
 */
public class PayCounterActivity extends BaseActivity {

    private AhaPayInfo payInfo;

    private BroadcastReceiver payStatusReceiver;

    private void applyImmersiveWindow() {
        Window window = getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Lays content out under the system bars and hides the navigation bar, which is also made
        // fully transparent.
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decor.setSystemUiVisibility(flags);

        window.setNavigationBarColor(0x00000000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyImmersiveWindow();

        // Saved state takes priority, so a recreated activity reuses the info written by
        // onSaveInstanceState under the same key.
        Bundle args = savedInstanceState;
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        }

        AhaPayInfo payInfo = null;
        if (args != null) {
            payInfo = args.getParcelable("key.data");
        }

        if (payInfo == null) {
            // Returns before registering the receiver or starting payment, so onDestroy finds no
            // receiver to unregister.
            finish();
            return;
        }

        this.payInfo = payInfo;

        final String broadcastActionKey = payInfo.callbackAction;

        if (!TextUtils.isEmpty(broadcastActionKey)) {
            // 支付结束后关闭本页面
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra yields Integer.MIN_VALUE, which matches neither closing
                    // status.
                    int status = intent.getIntExtra("key_pay_status", Integer.MIN_VALUE);
                    if (PayManager.DEBUG) {
                        Log.d("AhaCoin", "onReceive()-> PayCounterActivity payStatus = " + status);
                    }
                    if (status == 4 || status == 3) {
                        finish();
                    }
                }
            };
            payStatusReceiver = receiver;
            // Registered on the application context, so it must be unregistered on that same
            // context, as onDestroy does.
            getApplicationContext().registerReceiver(receiver, new IntentFilter(broadcastActionKey));
        }

        // The weak reference lets the activity be collected after destruction even if PayManager
        // keeps the reference.
        PayManager.getInstance().startPay(payInfo, new WeakReference<>(this));
    }

    @Override
    public void onBackPressed() {
        // 不响应返回键
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null when the callback action was empty or onCreate returned early.
        if (payStatusReceiver != null) {
            getApplicationContext().unregisterReceiver(payStatusReceiver);
            payStatusReceiver = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (payInfo != null) {
            outState.putParcelable("key.data", payInfo);
        }
    }
}
