package net.calnevio.store.video;

import net.calnevio.store.R;

/** The drawables this part's code names, as their R values. */
public final class VideoDrawableIds {
    public static final int clip_loading = R.drawable.clip_loading;

    private VideoDrawableIds() {
    }
}
