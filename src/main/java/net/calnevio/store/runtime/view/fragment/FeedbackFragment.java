/*
 * A like-or-dislike panel over a running game that reuses the panel's two buttons for the answers,
 * reports each answer as an event, and keeps it so the host can read it back.
 */
package net.calnevio.store.runtime.view.fragment;

import androidx.fragment.app.Fragment;

import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.runtime.R;
import net.calnevio.store.statistics.StatisticsManager;

/**
 * Asks whether the player liked the game (key.data, a GameTable): "Like" or "Dislike" is reported
 * and closes the panel; closing it otherwise is reported as dismissed with the answer so far.
 */
public class FeedbackFragment extends GamePanelFragment {
    /**
     * Null until a button is pressed, so reportDismiss may send a null result.
     */
    private String feedback;

    public static void reportDismiss(Fragment fragment, String feedback) {
        StatisticsManager.getInstance().newEvent().action("Dismiss").target("Feedback").result(feedback)
                .area("Menu").from(fragment.getActivity()).report();
    }

    public String getFeedback() {
        return feedback;
    }

    @Override
    protected int getTitleRes() {
        return R.string.feedback_title;
    }

    @Override
    protected CharSequence getMessage() {
        GameTable game = getArguments() == null ? null : getArguments().getParcelable("key.data");
        return game == null ? null : game.name;
    }

    @Override
    protected int getCloseRes() {
        return R.string.feedback_dislike;
    }

    @Override
    protected int getExitRes() {
        return R.string.feedback_like;
    }

    @Override
    protected void onCloseClicked() {
        answer("Dislike");
    }

    @Override
    protected void onExitClicked() {
        answer("Like");
    }

    /**
     * Stores the answer before closing, so getFeedback returns it afterwards; both answers
     * navigate with "Close" and this class, so even Like closes only the panel and the player
     * stays in the game.
     */
    private void answer(String value) {
        feedback = value;
        StatisticsManager.getInstance().newEvent().action("Item").target("Feedback").result(value)
                .area("Menu").from(getActivity()).report();
        getRunModel().navigate("Close", FeedbackFragment.class);
    }
}
