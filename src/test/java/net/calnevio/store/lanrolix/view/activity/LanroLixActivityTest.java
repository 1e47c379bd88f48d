package net.calnevio.store.lanrolix.view.activity;

import android.view.View;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J17: a logged-in user checks in on the points centre, and the backend records the day. */
@RunWith(RobolectricTestRunner.class)
public class LanroLixActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void checkingInIsRecorded() throws Exception {
        String token = server.logIn("player@mail.example");
        LanroLixActivity centre = Robolectric.buildActivity(LanroLixActivity.class).setup().get();
        BackendRule.await(() -> {
            View button = centre.findViewById(R.id.tv_check_in_btn);
            return button != null && "check_in".equals(button.getTag());
        });
        // a tap while the page still rebinds its first rows may land on a holder being replaced: tap again while
        // the button still offers the check-in
        BackendRule.await(() -> {
            View button = centre.findViewById(R.id.tv_check_in_btn);
            if ("check_in".equals(button.getTag())) {
                button.performClick();
            }
            return server.get("sunbird/points/detail", token).toString().contains("Daily check-in");
        });
    }
}
