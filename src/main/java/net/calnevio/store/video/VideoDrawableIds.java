package net.calnevio.store.video;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class VideoDrawableIds {

    private VideoDrawableIds() {
    }

    public static final int clip_loading = R.drawable.clip_loading;
}
