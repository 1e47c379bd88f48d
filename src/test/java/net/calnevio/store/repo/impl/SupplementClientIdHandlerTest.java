package net.calnevio.store.repo.impl;

import android.os.Looper;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The push client id of a signed-in user goes to the stand-in (ahaGames/user/client-id), which keeps it on the user. */
@RunWith(RobolectricTestRunner.class)
public class SupplementClientIdHandlerTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aRefusedReportLeavesTheNextOneFreeToGo() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in no longer holds the account's token (closed), so it refuses the report (401)
        String token = server.logIn("ann@mail.test");
        server.get("app/user/cancellation", token);
        SupplementClientIdHandler.reportClientIdIfChanged("client-1");

        // signed in again, the same id is reported and kept
        String again = server.logIn("ann@mail.test");
        SupplementClientIdHandler.reportClientIdIfChanged("client-1");
        BackendRule.await(() -> server.get("app/user/v2/profile", again).getAsJsonObject().has("clientId"));
    }
}
