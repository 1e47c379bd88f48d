package net.calnevio.store.moments.view.activity;

import android.content.Intent;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import net.calnevio.store.BackendRule;
import net.calnevio.store.R;
import net.calnevio.store.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** J16: a signed-in user opens a comment (the stand-in's stored post 901, comment 902); a reply typed there is kept under it and listed; a pull shows the post's new comments. */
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

        ((EditText) page.findViewById(R.id.EDIT_TEXT)).setText("Level 19 here");
        page.findViewById(R.id.POST_IMAGE).performClick();
        BackendRule.await(() -> server.get("community/api/comment/detail?commentId=902", token).toString().contains("Level 19 here"));
        BackendRule.await(() -> Screens.texts(page.getWindow().getDecorView()).contains("Level 19 here"));
    }

    @Test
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
