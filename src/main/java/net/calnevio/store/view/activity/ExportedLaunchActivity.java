/*
 * Receives intents from outside the app and passes each one to DeepLinkRouter, so it never shows a
 * screen of its own.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import net.calnevio.store.ahacomponent.DeepLinkRouter;
import net.calnevio.store.ahacomponent.view.BaseActivity;

/**
 * 外部拉起的启动Activity
 *
 * 不要直接在这里刷资源，它应该只负责跳转
 */
public class ExportedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only marks the activity to close once onCreate returns, so the route call after
        // it still runs, using this activity's intent.
        finish();
        DeepLinkRouter.route(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DeepLinkRouter.route(intent);
    }

    @Nullable
    @Override
    public Object getLayoutId() {
        return null;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {

    }

    protected void initListeners() {

    }

}
