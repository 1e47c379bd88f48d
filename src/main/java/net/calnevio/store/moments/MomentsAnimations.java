package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The animations this part's code names, as their R values. */
public final class MomentsAnimations {
    public static final int FOLLOW_BUTTON_LOADING_ANIM = R.anim.follow_button_loading_anim;

    private MomentsAnimations() {
    }
}
