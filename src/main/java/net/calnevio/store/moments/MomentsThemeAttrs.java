/*
 * Keeps the selectableItemBackground attribute id; callers resolve it against the current theme
 * rather than using it as a drawable id.
 */
package net.calnevio.store.moments;

import net.calnevio.store.R;

/** Theme attributes this part resolves. */
public final class MomentsThemeAttrs {
    public static final int SELECTABLE_BACKGROUND = R.attr.selectableItemBackground;

    private MomentsThemeAttrs() {
    }
}
