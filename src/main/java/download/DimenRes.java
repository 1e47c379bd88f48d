package download;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class DimenRes {

    private DimenRes() {
    }

    public static final int dp12 = R.dimen.dp12;
    public static final int dp42 = R.dimen.dp42;
    public static final int toptip_game_coupon_suffix_size = R.dimen.toptip_game_coupon_suffix_size;
    public static final int dp158 = R.dimen.dp158;
    public static final int dp279 = R.dimen.dp279;
}
