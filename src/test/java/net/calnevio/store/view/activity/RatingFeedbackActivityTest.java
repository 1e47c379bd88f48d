/*
 * Sets the star rating on a fresh RatingFeedbackActivity through rate, then submits. A two-star
 * rating with text must reach the backend as a feedback entry and close the screen. A five-star
 * rating instead shows a dialog whose go_now button starts a market intent for this package and
 * finishes the activity.
 */
package net.calnevio.store.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import net.calnevio.store.BackendRule;
import net.calnevio.store.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A low rating is sent to the backend as feedback; a high one is sent on to the Play Store. */
@RunWith(RobolectricTestRunner.class)
public class RatingFeedbackActivityTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * The rating is set before any click so each test picks its branch; the caller does the submit
     * click, because only the low path types text first.
     */
    private static RatingFeedbackActivity rate(float stars) {
        RatingFeedbackActivity activity = Robolectric.setupActivity(RatingFeedbackActivity.class);
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(stars);
        return activity;
    }

    @Test
    public void aLowRatingIsSentAsFeedback() throws Exception {
        // Two stars take the feedback branch and five take the store branch; the rating where one
        // branch turns into the other is not tested here.
        RatingFeedbackActivity activity = rate(2);
        ((EditText) activity.findViewById(R.id.feedback_edit)).setText("Too many ads");
        activity.findViewById(R.id.rating_feedback_submit).performClick();
        // The send is asynchronous, so the test waits for the finish before it reads the toast and
        // the stored entry.
        BackendRule.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.rating_feedback_submit_success), ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.backend.feedback().get(0);
        // The float 2 set on the bar must arrive at the backend as the integer 2.
        assertEquals(2, stored.get("rating").getAsInt());
        assertEquals("Too many ads", stored.get("content").getAsString());
    }

    @Test
    public void aHighRatingOpensThePlayStore() {
        RatingFeedbackActivity activity = rate(5);
        activity.findViewById(R.id.rating_feedback_submit).performClick();
        // A high rating opens a dialog instead of leaving at once; its go_now button is what
        // starts the store.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.go_now).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // The market URI names the app's own package, taken from the activity.
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertTrue(activity.isFinishing());
    }
}
