package download;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int dialog_game_load_success = R.layout.dialog_game_load_success;
}
