package core.app.common.runtime;

import net.calnevio.store.R;

/**
 * String resources of the game cards.
 */
public final class Strings {
    public static final int players = R.string.players;

    private Strings() {
    }
}
