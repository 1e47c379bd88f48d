package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The arrays this part's code names, as their R values. */
public final class MomentsArrays {
    public static final int HINTS = R.array.hints;
    public static final int comment_idle_hints = R.array.comment_idle_hints;
    public static final int report_reasons = R.array.report_reasons;

    private MomentsArrays() {
    }
}
