package net.calnevio.store.moments;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class MomentsAnimations {

    private MomentsAnimations() {
    }

    public static final int FOLLOW_BUTTON_LOADING_ANIM = R.anim.follow_button_loading_anim;
}
