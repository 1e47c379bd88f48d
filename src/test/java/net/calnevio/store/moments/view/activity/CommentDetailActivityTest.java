package net.calnevio.store.moments.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Arrays;
import java.util.List;


import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A signed-in user opens a comment (the stand-in's stored post 901, comment 902); a reply typed there is kept under it and listed; the post's page shows its comment under it, and a pull its new comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aReplyIsKeptAndListedUnderItsComment() throws Exception {
        String token = server.logIn("player@mail.example");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("key.data", "902");
        CommentDetailActivity page = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Level 18 so far"));
        // the page's title bar stands over the comment, not under the reply box
        assertTrue(page.findViewById(R.id.toolbar).getBottom() <= page.findViewById(R.id.commentList).getTop());
        // its title and the reply box's hint are words a user reads
        assertEquals("Comment", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(Arrays.asList("Write a comment…", "Share your thoughts…").contains(((EditText) page.findViewById(R.id.EDIT_TEXT)).getHint().toString()));

        ((EditText) page.findViewById(R.id.EDIT_TEXT)).setText("Level 19 here");
        page.findViewById(R.id.POST_IMAGE).performClick();
        BackendRule.await(() -> server.get("community/api/comment/detail?commentId=902", token).toString().contains("Level 19 here"));
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Level 19 here"));
    }

    @Test
    public void aLaunchWithNoCommentClosesThePage() {
        // no extras and no saved state: there is no comment to show, so the page closes
        CommentDetailActivity page = Robolectric.buildActivity(CommentDetailActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, as the start command's
    public void thePostsCommentShowsUnderIt() throws Exception {
        server.logIn("player@mail.example");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MomentsDetailActivity.class).putExtra("key.data", "901");
        MomentsDetailActivity page = Robolectric.buildActivity(MomentsDetailActivity.class, open).setup().get();
        // the bar keeps the page's title, not the app's name that the window's title writes over it
        assertEquals(page.getString(R.string.moments_detail_title), ((Toolbar) page.findViewById(R.id.detail_toolbar)).getTitle().toString());
        RecyclerView list = page.findViewById(R.id.detail_recycler_view);
        BackendRule.await(() -> Screens.texts(list).contains("Level 18 so far"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("Level 18 so far")) row = list.getChildAt(i);
        }
        assertNotNull(row);
        // the comment's row (author, text, time) stands whole on the screen, under the post
        Rect shown = new Rect();
        row.getGlobalVisibleRect(shown);
        assertEquals(row.getHeight(), shown.height());
        List<String> texts = Screens.texts(row);
        assertEquals(Arrays.asList("Mia", "Level 18 so far"), texts.subList(0, 2));
        assertTrue(texts.get(2).endsWith(" · 0")); // its time and its replies
    }

    @Test
    @Config(qualifiers = "h2000dp") // the post, its comment and the new one stand on the screen at once, as the list lays out only the rows it shows
    public void aPullRefreshesThePost() throws Exception {
        String token = server.logIn("player@mail.example");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MomentsDetailActivity.class).putExtra("key.data", "901");
        MomentsDetailActivity page = Robolectric.buildActivity(MomentsDetailActivity.class, open).setup().get();
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Block Puzzle: who got past level 20?"));
        // a comment the stand-in stores meanwhile (from another of the user's devices) shows after a pull on the post's
        // list (the pull-to-refresh layout that holds it)
        server.get("community/api/comment/add?postId=901&content=Level%2025%20now", token);
        Screens.pull((SwipeRefreshLayout) page.findViewById(R.id.detail_recycler_view).getParent());
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Level 25 now"));
    }
}
