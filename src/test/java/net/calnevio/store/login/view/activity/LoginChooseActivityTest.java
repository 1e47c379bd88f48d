package net.calnevio.store.login.view.activity;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J14: Google sign-in from the login screen on a device without Play services (the stand-in's answer): the screen stays and says so. */
@RunWith(RobolectricTestRunner.class)
public class LoginChooseActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void withoutPlayServicesTheScreenStaysAndSaysSo() throws Exception {
        LoginChooseActivity login = Robolectric.setupActivity(LoginChooseActivity.class);
        login.findViewById(R.id.fl_protocol).performClick();
        login.findViewById(R.id.ll_login_google).performClick();
        BackendRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.update_google_service), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
