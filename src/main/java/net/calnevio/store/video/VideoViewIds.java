/*
 * Static int constants copied from R.id for the views the short-video code looks up, each under
 * the same name as in R. The private constructor means the class is only a holder and is never
 * instantiated.
 */
package net.calnevio.store.video;

import net.calnevio.store.R;

/** The view ids this part's code names, as their R values. */
public final class VideoViewIds {
    public static final int cover = R.id.cover;
    public static final int download = R.id.download;
    public static final int download_area = R.id.download_area;
    public static final int icon = R.id.icon;
    public static final int loading = R.id.loading;
    public static final int play = R.id.play;
    public static final int progress = R.id.progress;
    public static final int stub = R.id.stub;
    public static final int subtitle = R.id.subtitle;
    public static final int tip = R.id.tip;
    public static final int title = R.id.title;
    public static final int video_container = R.id.video_container;

    private VideoViewIds() {
    }
}
