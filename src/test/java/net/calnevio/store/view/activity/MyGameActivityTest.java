/*
 * Checks My games in two ways: the rows the All played fragment shows on screen after two plays,
 * and the pager tab a new intent selects. shownRows looks through every fragment the activity's
 * manager holds for AllPlayedFragment and treats its root view as the list. It collects texts only
 * from rows with a visible rect, so rows laid out off screen do not count.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.view.fragment.AllPlayedFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** My games (the Me tab's View all) lists the games played here under All played, in rows shown on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, as the start command's
public class MyGameActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /** The texts of the All played list's rows that stand on the screen. */
    private static List<String> shownRows(MyGameActivity activity) {
        List<String> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments of other tabs are skipped, and so is any fragment whose view is still null
            // because it has not created its layout yet.
            if (!(f instanceof AllPlayedFragment) || f.getView() == null) continue;
            // The fragment's root view is taken to be the row container itself, with each direct
            // child being one row.
            ViewGroup list = (ViewGroup) f.getView();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // getGlobalVisibleRect returns false for a row with no part on screen, so that
                // row's texts are left out.
                if (row.getGlobalVisibleRect(new Rect())) out.addAll(Screens.texts(row));
            }
        }
        return out;
    }

    @Test
    public void allPlayedShowsThePlayedGames() throws Exception {
        BackendRule.opened(201, "Ninja Run");
        BackendRule.opened(103, "Word Garden");

        MyGameActivity activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        // The rows appear only after loading, so the test waits until both names are among the
        // visible rows; their order is not checked.
        BackendRule.await(() -> shownRows(activity).containsAll(Arrays.asList("Ninja Run", "Word Garden")));
    }

    @Test
    public void aNewIntentOpensItsTab() {
        ActivityController<MyGameActivity> controller = Robolectric.buildActivity(MyGameActivity.class).setup();
        // The extra 2 under "key.data" is the tab index. newIntent delivers it to the existing
        // activity, whose pager must already be on item 2 at the next line, since there is no idle
        // in between.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MyGameActivity.class).putExtra("key.data", 2));
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
    }
}
