package net.calnevio.store.runtime.work;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import net.calnevio.store.BackendRule;
import net.calnevio.store.runtime.localpush.LocalPushEngine;
import net.calnevio.store.runtime.localpush.LocalPushHandler;
import net.calnevio.store.runtime.localpush.LocalPushJsBridge;
import net.calnevio.store.runtime.localpush.LocalPushV3Handler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import app.storage.KvStores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local-push scene check (the work a trigger enqueues) ends whether or not rules are saved; the rules and their
 * scripts come from the stand-in, and the check hands the scripts to the engine's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalPushListenableWorkerTest.PageShadow.class)
public class LocalPushListenableWorkerTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theSceneCheckEndsWithAndWithoutRules() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, check());

        // the rules switch on, as a remote config holding it would leave it (the Firebase stand-in holds no key: off)
        KvStores.defaultStore().putBoolean("open_local_push_rules", true);
        // as the start's config sync asks (LocalPushHelper.tryShowLocalPush), now that the stand-in is up
        LocalPushHandler.createHandler().requestRules();
        BackendRule.await(() -> LocalPushHandler.createHandler().getSavedRules() != null
                && LocalPushV3Handler.hasJsContent(301) && LocalPushV3Handler.hasJsContent(302));
        assertEquals(2, LocalPushHandler.createHandler().getSavedRules().size());

        LocalPushListenableWorker.enqueueCheck("Background");
        startEnqueued();
        // the check's page (not the one the rules' preload may have opened)
        BackendRule.await(() -> PageShadow.page != null && "formal_process".equals(bridge().runStrategy()));
        assertTrue(shadowOf(PageShadow.page).getLastEvaluatedJavascript().contains("randomOneOfflineGame"));
        // the script runs in a page loaded after the bridge was added, as only a load puts the bridge in the page
        assertNotNull(shadowOf(PageShadow.page).getLastLoadDataWithBaseURL());
        // the page's script finds no offline game on this install and says so, as its rule 301 does
        bridge().result("{\"notifyMsgId\":301,\"reason\":\"no offline game\"}");
        BackendRule.await(() -> ended() != null);
        assertEquals(WorkInfo.State.SUCCEEDED, ended());
    }

    private static LocalPushJsBridge bridge() {
        return (LocalPushJsBridge) shadowOf(PageShadow.page).getJavascriptInterface(LocalPushEngine.JS_NAME);
    }

    private static WorkInfo.State check() throws Exception {
        LocalPushListenableWorker.enqueueCheck("Background");
        startEnqueued();
        BackendRule.await(() -> ended() != null);
        return ended();
    }

    /** Runs the enqueued check now, as WorkManager would. */
    private static void startEnqueued() throws Exception {
        for (WorkInfo info : infos()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).startWork(info.getId().toString());
        }
    }

    /** The state of the check when it has ended, else null. */
    private static WorkInfo.State ended() {
        for (WorkInfo info : infos()) {
            if (!info.getState().isFinished()) return null;
            return info.getState();
        }
        return null;
    }

    private static List<WorkInfo> infos() {
        try {
            return WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("LPCheckSceneTrigger").get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric's web view, remembering the last one handed a script (the engine's page keeps none), whose loaded
     * page finishes, as on a device.
     */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        static volatile WebView page;
        @RealObject
        private WebView real;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            page = real;
        }
    }
}
