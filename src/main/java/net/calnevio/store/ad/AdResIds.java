/*
 * Constant copies of generated view ids, so ad holder code can refer to them through one class.
 * Each field takes the R.id value of the same name and adds no logic of its own.
 */
package net.calnevio.store.ad;

import net.calnevio.store.R;

/**
 * View ids the ad holders look up, as the app's R gives them.
 */
public final class AdResIds {
    public static final int ad_choices = R.id.ad_choices;
    public static final int ad_mark = R.id.ad_mark;
    public static final int ad_stub = R.id.ad_stub;
    public static final int banner = R.id.banner;
    public static final int close = R.id.close;
    public static final int container = R.id.container;
    public static final int countdown_close = R.id.countdown_close;
    public static final int countdown_text = R.id.countdown_text;
    public static final int default_image_view = R.id.default_image_view;
    public static final int disable_click = R.id.disable_click;
    public static final int id_h5_banner = R.id.id_h5_banner;
    public static final int interstitial_container = R.id.interstitial_container;
    public static final int layout_countdown = R.id.layout_countdown;
    public static final int layout_top = R.id.layout_top;
    public static final int percent = R.id.percent;
    public static final int place_holder_layout = R.id.place_holder_layout;
    public static final int store_mark = R.id.store_mark;
    public static final int t_native = R.id.t_native;

    /**
     * Holds only constants, so it is never instantiated.
     */
    private AdResIds() {
    }
}
