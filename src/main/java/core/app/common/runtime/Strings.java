package core.app.common.runtime;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class Strings {

    private Strings() {
    }

    public static final int players = R.string.players;
}
