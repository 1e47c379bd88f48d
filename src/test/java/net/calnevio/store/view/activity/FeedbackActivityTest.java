/*
 * Drives the feedback form through the shared fill helper. Each test builds a fresh activity,
 * types a text and an email, and clicks submit. It then checks the result through the latest toast
 * and whether the activity is finishing, and on success through the first feedback entry the
 * backend recorded.
 */
package net.calnevio.store.view.activity;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The feedback form sends its text and email to the backend, and a malformed email stops it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * The rule gives each test a backend whose recorded feedback the success case reads back.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    private FeedbackActivity fill(String feedback, String email) {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.et_user_feedback)).setText(feedback);
        ((EditText) activity.findViewById(R.id.et_user_email)).setText(email);
        // The click only starts the submit, so a caller that expects a network result has to wait
        // for it.
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    @Test
    public void submittedFeedbackClosesTheForm() throws Exception {
        FeedbackActivity activity = fill("The racing game stutters", "player@mail.example");
        // The send is asynchronous, so the test waits for the activity to finish before it reads
        // the toast and the stored entry.
        BackendRule.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.submitted), ShadowToast.getTextOfLatestToast());
        // get(0) takes this test's entry to be the first one the backend holds.
        JsonObject stored = server.backend.feedback().get(0);
        assertEquals("The racing game stutters", stored.get("content").getAsString());
        assertEquals("player@mail.example", stored.get("contact").getAsString());
    }

    @Test
    public void aMalformedEmailKeepsTheFormOpen() throws Exception {
        // "player@" has no domain, so the form refuses it without sending.
        FeedbackActivity activity = fill("The racing game stutters", "player@");
        // The toast is read straight after the click with no wait, so the refusal has to happen
        // synchronously.
        assertEquals(activity.getString(R.string.hint_invalid_email), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submit).getVisibility());
    }
}
