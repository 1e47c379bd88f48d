package net.calnevio.store.ahacomponent.view;

/**
 * Keys of the app's preference flags.
 */
public final class PrefKeys {
    /** Set once the quick-game tab has finished a load (successful or not). */
    public static final String KEY_QUICK_GAME_LOADED = "key.quick.game.loaded";

    private PrefKeys() {
    }
}
