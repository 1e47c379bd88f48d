/*
 * Holds the drawable ids the moments code names, copied from R.drawable, so a missing drawable
 * fails the build here.
 */
package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The drawables this part's code names, as their R values. */
public final class MomentsDrawables {
    public static final int FOLLOW_ICON = R.drawable.follow_icon;
    /**
     * JET_IMAGE_0 to JET_IMAGE_7 are eight separate ids whose values need not be consecutive, so
     * code that picks one by index should keep its own array rather than add an offset to
     * JET_IMAGE_0.
     */
    public static final int JET_IMAGE_0 = R.drawable.jet_image_0;
    public static final int JET_IMAGE_1 = R.drawable.jet_image_1;
    public static final int JET_IMAGE_2 = R.drawable.jet_image_2;
    public static final int JET_IMAGE_3 = R.drawable.jet_image_3;
    public static final int JET_IMAGE_4 = R.drawable.jet_image_4;
    public static final int JET_IMAGE_5 = R.drawable.jet_image_5;
    public static final int JET_IMAGE_6 = R.drawable.jet_image_6;
    public static final int JET_IMAGE_7 = R.drawable.jet_image_7;
    public static final int LIKE_ICON = R.drawable.like_icon;
    public static final int UNLIKE_ICON = R.drawable.unlike_icon;
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int ic_back = R.drawable.ic_back;
    public static final int radio_selector = R.drawable.radio_selector;

    private MomentsDrawables() {
    }
}
