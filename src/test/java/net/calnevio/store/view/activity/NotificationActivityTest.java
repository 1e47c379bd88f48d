/*
 * Passes one notification bean under "key.data" in a parcelable list and checks that the opened
 * NotificationActivity shows the bean's title and content.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;

import net.calnevio.store.BackendRule;
import net.calnevio.store.Screens;
import net.calnevio.store.bean.NotificationConditionBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/** The in-app notifications drop down as a list of their titles and contents. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theNotificationsAreListed() {
        NotificationConditionBean bean = new NotificationConditionBean();
        bean.msgId = "7";
        bean.title = "New games";
        bean.content = "Three new puzzles";
        ArrayList<NotificationConditionBean> list = new ArrayList<>();
        list.add(bean);
        // The beans travel as a parcelable array list in the intent, so what the activity shows
        // comes from the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class).putParcelableArrayListExtra("key.data", list);
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // This is checked right after setup with no wait, so the list has to be filled during the
        // lifecycle from the intent data alone.
        assertTrue(Screens.texts(page.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("New games", "Three new puzzles")));
    }
}
