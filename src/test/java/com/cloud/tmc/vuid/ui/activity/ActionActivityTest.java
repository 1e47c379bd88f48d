package com.cloud.tmc.vuid.ui.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.cloud.tmc.vuid.listener.ActionJsHelper;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The partner task page loads the page it is given, and its "login" bridge gives the page this device's VUID. */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theTaskPageLoadsAndItsBridgeAnswersTheVuid() {
        String page = server.backend.baseUrl() + "games/app/1?isNativeHeader=true";
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActionActivity.class).putExtra("web_url", page)).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        // setup() runs create, start and resume, so the load call has already been made; the URL
        // must match in full, query included.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        ActionJsHelper bridge = (ActionJsHelper) shadowOf(webView).getJavascriptInterface("login");
        String vuid = bridge.getVuid();
        assertFalse(vuid == null || vuid.isEmpty());
        // A second call must return the same VUID, so the value is kept rather than made anew on
        // each call.
        assertEquals(vuid, bridge.getVuid());
    }
}
