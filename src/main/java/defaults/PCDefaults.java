package defaults;

import java.util.Collections;
import java.util.List;

/** Defaults of the points centre's settings. */
public final class PCDefaults {
    /**
     * The game pages a "play" step opens at random until the setting "pc_random_games_list" gives
     * some: none, so the step opens its own game.
     */
    public static final List<String> RANDOM_GAMES = Collections.emptyList();

    private PCDefaults() {
    }
}
