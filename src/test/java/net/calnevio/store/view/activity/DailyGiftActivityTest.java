package net.calnevio.store.view.activity;

import com.google.gson.JsonArray;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J20: a logged-in user's daily-gift page shows the gift codes the backend kept as theirs. */
@RunWith(RobolectricTestRunner.class)
public class DailyGiftActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theUsersGiftCodesAreShown() throws Exception {
        String token = server.logIn("player@mail.example");
        DailyGiftActivity page = Robolectric.setupActivity(DailyGiftActivity.class);
        BackendRule.await(() -> {
            JsonArray days = server.get("ahaGames/daily-gift/records", token).getAsJsonObject().getAsJsonArray("list");
            return days.size() > 0 && Screens.texts(page.getWindow().getDecorView()).contains(
                    days.get(0).getAsJsonObject().getAsJsonArray("giftPackageRecords").get(0).getAsJsonObject().get("code").getAsString());
        });
    }
}
