package app.feed.registry;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class GameViewTypes {

    private GameViewTypes() {
    }

    public static final int gameInterceptBannerNativeAdViewType = R.layout.game_intercept_banner_native_ad_view_type;
    public static final int gameLoadingNativeViewType = R.layout.game_loading_native_view_type;
    public static final int selectedBannerNativeAdViewType = R.layout.selected_banner_native_ad_view_type;
    public static final int homeBannerNativeAdViewType = R.layout.home_banner_native_ad_view_type;
}
