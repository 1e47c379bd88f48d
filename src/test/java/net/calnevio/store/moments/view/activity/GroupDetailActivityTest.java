/*
 * Drives the group page, the publish page and My posts under Robolectric against the backend held
 * by BackendRule, checking both what the backend stores and what the screens show. Each test logs
 * in first, and the returned token is used only for the test's own backend reads and its direct
 * publish request. Screens are chained by capturing the intent a click starts and building the
 * next activity from it. Picture tests feed a picker result through ClipData and content Uris,
 * then read the uploaded bytes back through the returned image URL. The last test follows
 * PostsViewModel's load and refresh states after a MomentsEvent.
 */
package net.calnevio.store.moments.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;
import net.calnevio.store.moments.bean.GroupTabSource;
import net.calnevio.store.moments.bean.MomentsEvent;
import net.calnevio.store.moments.bean.MomentsPublishArgument;
import net.calnevio.store.moments.util.MomentsObserver;
import net.calnevio.store.moments.viewmodel.PostsViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import lib.base.core.state.LoadState;
import viewmodel.ViewModels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user posts in a game's group from its page; the backend holds the post and the group's page lists it.
 * Pictures picked for a post go up with it and show on My posts.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {
    /**
     * Each test reaches the backend only through this rule: logIn, get and backend.baseUrl all
     * come from it.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aPublishedPostIsKeptAndListedInItsGroup() throws Exception {
        // Logging in happens before any screen is built, so the screens are created for a
        // signed-in user.
        String token = server.logIn("player@mail.example");
        Application app = RuntimeEnvironment.getApplication();
        GroupTabSource source = new GroupTabSource();
        source.sourceId = "net.example.ninjarun";
        // The group is passed under "key.data", and this same intent is reused later to reopen the
        // same group.
        Intent open = new Intent(app, GroupDetailActivity.class).putExtra("key.data", source);
        GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        group.findViewById(R.id.postButton).performClick();
        // Robolectric does not run the started screen, so the intent the click started is taken
        // here and built into an activity by hand.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MomentsPublishActivity.class.getName(), next.getComponent().getClassName());

        MomentsPublishActivity publish = Robolectric.buildActivity(MomentsPublishActivity.class, next).setup().get();
        // The edit view is looked up inside await, since it may not exist yet right after setup.
        BackendRule.await(() -> publish.findViewById(R.id.vh_edit) != null);
        ((EditText) publish.findViewById(R.id.vh_edit)).setText("Reached level 12 without a hit");
        publish.findViewById(R.id.publish_button).performClick();
        // The whole JSON answer is turned into a string, so any substring of the post text is
        // enough to show the post was stored under this group.
        BackendRule.await(() -> server.get("community/api/post/list?groupName=net.example.ninjarun", token).toString().contains("Reached level 12"));

        // A new activity from the same intent loads the list again rather than reusing the first
        // screen's state.
        GroupDetailActivity again = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        // The complete post text has to appear among the texts collected under the decor view.
        BackendRule.await(() -> Screens.texts(again.getWindow().getDecorView()).contains("Reached level 12 without a hit"));
    }

    @Test
    public void picturesPickedForAPostGoUpWithItAndShowOnMyPosts() throws Exception {
        String token = server.logIn("player@mail.example");
        Application app = RuntimeEnvironment.getApplication();
        // A draft that carries only the group name opens the publish page directly, without the
        // group page.
        MomentsPublishArgument draft = new MomentsPublishArgument();
        draft.groupName = "net.example.ninjarun";
        MomentsPublishActivity publish = Robolectric.buildActivity(MomentsPublishActivity.class,
                new Intent(app, MomentsPublishActivity.class).putExtra("key.data", draft)).setup().get();
        BackendRule.await(() -> publish.findViewById(R.id.vh_add) != null);
        publish.findViewById(R.id.vh_add).performClick();
        // The picker request is kept because receiveResult must be given its intent to route the
        // answer back.
        ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());

        // the picker answers with two pictures of the user's, as content Uris
        Uri first = Uri.parse("content://net.example.gallery/picture/1");
        Uri second = Uri.parse("content://net.example.gallery/picture/2");
        // These suppliers let the content resolver open the two Uris; the bytes given here are
        // what the upload should carry, as checked further down.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(first, () -> new ByteArrayInputStream("first picture".getBytes(StandardCharsets.UTF_8)));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(second, () -> new ByteArrayInputStream("second picture".getBytes(StandardCharsets.UTF_8)));
        // The first Uri seeds a ClipData with no label and the second is added to it, so both
        // pictures travel in the clip data rather than in the intent's data.
        ClipData picked = ClipData.newRawUri(null, first);
        picked.addItem(new ClipData.Item(second));
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(publish).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        RecyclerView pictures = publish.findViewById(R.id.gallery_list);
        // Two adapter items means one cell for each picked picture.
        BackendRule.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2);

        ((EditText) publish.findViewById(R.id.vh_edit)).setText("Two shots of level 12");
        publish.findViewById(R.id.publish_button).performClick();
        BackendRule.await(() -> server.get("community/api/post/list?groupName=net.example.ninjarun", token).toString().contains("Two shots"));
        // This post is expected to be the first entry of "list", and its contentImg array holds
        // one object per uploaded picture.
        JsonArray sent = server.get("community/api/post/list?groupName=net.example.ninjarun", token).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("contentImg");
        assertEquals(2, sent.size());
        // Reading the second imgUrl and getting "second picture" back shows that the pictures keep
        // their picked order and that their bytes are uploaded.
        try (java.io.InputStream in = new java.net.URL(sent.get(1).getAsJsonObject().get("imgUrl").getAsString()).openStream()) {
            assertEquals("second picture", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // My posts is built with no extras and shows the signed-in user's posts, so a two-item
        // gallery here is this post's pictures.
        MyPostsActivity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        BackendRule.await(() -> {
            RecyclerView gallery = mine.findViewById(R.id.gallery_list);
            return gallery != null && gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 2;
        });
    }

    @Test
    public void aPostsPicturesFillTheirCells() throws Exception {
        String token = server.logIn("player@mail.example");
        // a post with two pictures, as the publish page sends it
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.backend.baseUrl() + "community/api/post/publish").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.getOutputStream().write(("{\"groupName\":\"net.example.ninjarun\",\"content\":\"Two shots\",\"contentImg\":["
                + "{\"imgUrl\":\"" + server.backend.baseUrl() + "files/a.png\",\"width\":400,\"height\":300},"
                + "{\"imgUrl\":\"" + server.backend.baseUrl() + "files/b.png\",\"width\":400,\"height\":300}]}").getBytes(StandardCharsets.UTF_8));
        // A 200 answer is required before My posts is opened, so the post exists when the screen
        // loads.
        assertEquals(200, c.getResponseCode());

        MyPostsActivity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        BackendRule.await(() -> {
            RecyclerView gallery = mine.findViewById(R.id.gallery_list);
            // Requiring a width above zero means layout has run before the measured and actual
            // sizes are compared.
            return gallery != null && gallery.getChildCount() == 2 && gallery.getChildAt(0).getWidth() > 0;
        });
        // each picture is laid out at the size it was measured for, inside its cell's gap
        RecyclerView gallery = mine.findViewById(R.id.gallery_list);
        for (int i = 0; i < 2; i++) {
            android.view.View picture = gallery.getChildAt(i);
            assertEquals(picture.getMeasuredWidth(), picture.getWidth());
            assertEquals(picture.getMeasuredHeight(), picture.getHeight());
        }
    }

    @Test
    public void aRefreshOfMyPostsThatLoadsSaysItWentWell() throws Exception {
        server.logIn("player@mail.example");
        MyPostsActivity mine = Robolectric.buildActivity(MyPostsActivity.class).setup().get();
        // The view model is taken for the My posts activity so that the states read are those of
        // its list.
        PostsViewModel posts = ViewModels.of(mine).get(PostsViewModel.class);
        // This user has no posts, so the first load is expected to end in NO_DATA.
        BackendRule.await(() -> posts.getLoadState(null).getValue() == LoadState.NO_DATA);
        // A MomentsEvent(true) on MomentsObserver triggers the refresh; the test then requires
        // REFRESH_SUCCESS even though the list is empty.
        MomentsObserver.post(new MomentsEvent(true));
        BackendRule.await(() -> posts.getRefreshState(null).getValue() == LoadState.REFRESH_SUCCESS);
    }
}
