/*
 * Static int constants copied from R.layout for the short-video screen and its rows. All but
 * short_video are renamed to camel case. The private constructor keeps the class from being
 * instantiated.
 */
package net.calnevio.store.video;

import net.calnevio.store.R;

/** The layouts this part's code names, as their R values. */
public final class VideoLayoutIds {
    public static final int shortVideoErrorInsertGame = R.layout.short_video_error_insert_game;
    public static final int shortVideoInitLoadFail = R.layout.short_video_init_load_fail;
    public static final int shortVideoInitLoading = R.layout.short_video_init_loading;
    public static final int shortVideoItem = R.layout.short_video_item;
    public static final int shortVideoLoadMoreFail = R.layout.short_video_load_more_fail;
    public static final int shortVideoStatusLoadingMore = R.layout.short_video_status_loading_more;
    public static final int short_video = R.layout.short_video;

    private VideoLayoutIds() {
    }
}
