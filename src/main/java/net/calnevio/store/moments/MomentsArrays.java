package net.calnevio.store.moments;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class MomentsArrays {

    private MomentsArrays() {
    }

    public static final int report_reasons = R.array.report_reasons;
    public static final int comment_idle_hints = R.array.comment_idle_hints;
    public static final int HINTS = R.array.hints;
}
