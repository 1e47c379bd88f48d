package app.account;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int DialogTheme_Large = R.style.DialogTheme_Large;
}
