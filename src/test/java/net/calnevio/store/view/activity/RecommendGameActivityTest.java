package net.calnevio.store.view.activity;

import android.content.Intent;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;
import net.calnevio.store.bean2.RecommendShowType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25 re-engagement: the recommended-games page lists the backend's most downloaded games. */
@RunWith(RobolectricTestRunner.class)
public class RecommendGameActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theRecommendedGamesAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendGameActivity.class)
                .putExtra("show_type", new RecommendShowType(0, null));
        RecommendGameActivity page = Robolectric.buildActivity(RecommendGameActivity.class, intent).setup().get();
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Ninja Run"));
    }
}
