package net.calnevio.store.view.activity;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.view.NetworkProviderDialog;
import net.calnevio.store.widget.TrafficCacheStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in user with last month's mobile data recharges it for their number, and the history, opened before, lists the recharge on a pull. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTrafficActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aRechargeShowsInTheHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device on a Nigerian SIM that used 500 MB of mobile data last month, as the app's traffic counter records it
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ng");
        TrafficCacheStore.getTrafficCache().encode("key.traffic.not.wifi.bytes_" + net.calnevio.store.util.DateUtil.getLastMonthKey(), 500L * 1024 * 1024);
        server.logIn("player@mail.example");

        RechargeTrafficActivity recharge = Robolectric.buildActivity(RechargeTrafficActivity.class).setup().get();
        // the history, opened before the recharge, lists none
        recharge.findViewById(R.id.tv_history).performClick();
        RechargeHistoryActivity list = Robolectric.buildActivity(RechargeHistoryActivity.class, Screens.opened(RechargeHistoryActivity.class)).setup().get();
        BackendRule.await(() -> Screens.texts(list.getWindow().getDecorView()).contains("Nothing here yet"));

        ((EditText) recharge.findViewById(R.id.et_number)).setText("08031234567");
        recharge.findViewById(R.id.tv_recharge).performClick();
        BackendRule.await(() -> Screens.opened(RechargeResultActivity.class) != null);
        // a pull on the history's list (the pull-to-refresh layout that holds it) asks again and lists the recharge
        Screens.pull((SwipeRefreshLayout) list.findViewById(R.id.rv_list).getParent());
        BackendRule.await(() -> Screens.texts(list.getWindow().getDecorView()).contains("500MB"));
    }

    /** The rule row and the provider row take a finger's tap at their middle: the rules open, and the providers' choice. */
    @Test
    public void theRuleAndProviderRowsTakeATap() {
        RechargeTrafficActivity recharge = Robolectric.buildActivity(RechargeTrafficActivity.class).setup().visible().get();
        touch(recharge.findViewById(R.id.rl_rule));
        assertNotNull(Screens.opened(RechargeRuleActivity.class));
        touch(recharge.findViewById(R.id.ll_select_network_provider));
        assertTrue(recharge.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NetworkProviderDialog));
    }

    /** A finger's down and up at the view's middle, handed to the window as the screen hands a touch. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
