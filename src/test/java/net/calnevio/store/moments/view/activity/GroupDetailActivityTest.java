package net.calnevio.store.moments.view.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.moments.bean.GroupTabSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J16: a logged-in user posts in a game's group from its page; the backend holds the post and the group's page lists it. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aPublishedPostIsKeptAndListedInItsGroup() throws Exception {
        String token = server.logIn("player@mail.example");
        Application app = RuntimeEnvironment.getApplication();
        GroupTabSource source = new GroupTabSource();
        source.sourceId = "net.example.ninjarun";
        Intent open = new Intent(app, GroupDetailActivity.class).putExtra("key.data", source);
        GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        group.findViewById(R.id.postButton).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MomentsPublishActivity.class.getName(), next.getComponent().getClassName());

        MomentsPublishActivity publish = Robolectric.buildActivity(MomentsPublishActivity.class, next).setup().get();
        BackendRule.await(() -> publish.findViewById(R.id.vh_edit) != null);
        ((EditText) publish.findViewById(R.id.vh_edit)).setText("Reached level 12 without a hit");
        publish.findViewById(R.id.publish_button).performClick();
        BackendRule.await(() -> server.get("community/api/post/list?groupName=net.example.ninjarun", token).toString().contains("Reached level 12"));

        GroupDetailActivity again = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        BackendRule.await(() -> Screens.texts(again.getWindow().getDecorView()).contains("Reached level 12 without a hit"));
    }
}
