/*
 * Opens the main screen: it registers MainActivity, RequestGDPRActivity and BrowserMainActivity
 * with AppLifecycle, routes to the "main" URI under the app scheme, then finishes itself.
 */
package net.calnevio.store.view.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.context.AppContext;
import app.route.RouteRequest;

import net.calnevio.store.util.lifecycle.AppLifecycle;

/**
 * 用于打开启动主界面
 */
public class ToMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is done before the route request is made.
        AppLifecycle.setMainActivities(new Class[]{
                MainActivity.class,
                RequestGDPRActivity.class,
                BrowserMainActivity.class});

        new RouteRequest.Builder(this)
                .navigateToUri(new Uri.Builder()
                        .scheme(AppContext.getScheme())
                        .authority("main")
                        .build());
        finish();
    }

}
