/*
 * Logs in first, then opens the review form with an app id, name and rating in its extras. It
 * waits until the name field shows the account's nickname, types a review and posts it. The post
 * is checked on the backend: the comment list for app 101, read with the same token, must hold the
 * text under its my entry.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.account.UserManagerProxy;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user signed in before the form opens sees the form under their name, and the review is stored as theirs. */
@RunWith(RobolectricTestRunner.class)
public class AppCommentPublishActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void signedInUserPublishesAReview() throws Exception {
        String token = server.logIn("ada@example.org");
        String nickname = UserManagerProxy.getInstance().getService().getUserInfo().nickname;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppCommentPublishActivity.class)
                .putExtra("appId", "101").putExtra("appName", "Block Puzzle").putExtra("rate", "4");
        AppCommentPublishActivity form = Robolectric.buildActivity(AppCommentPublishActivity.class, intent).setup().get();
        // The name field is polled rather than read once, since it may still be blank when setup
        // returns.
        BackendRule.await(() -> nickname.equals(((TextView) form.findViewById(R.id.rate_input_name)).getText().toString()));
        ((EditText) form.findViewById(R.id.rate_input_edit)).setText("Fun on the bus");
        form.findViewById(R.id.tool_bar_post).performClick();
        BackendRule.await(() -> server.get("ahaGames/comment/game/list?appId=101", token).getAsJsonObject()
                .get("my").toString().contains("Fun on the bus"));
    }
}
