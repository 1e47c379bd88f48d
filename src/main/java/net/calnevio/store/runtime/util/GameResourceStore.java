package net.calnevio.store.runtime.util;

import net.calnevio.store.runtime.task.H5PackageManager;

/**
 * Where the resources of a game are kept on the device: the directory its installed H5 package was
 * unpacked into.
 */
public final class GameResourceStore {
    private static final GameResourceStore INSTANCE = new GameResourceStore();

    private GameResourceStore() {
    }

    public static GameResourceStore getInstance() {
        return INSTANCE;
    }

    /** The package directory of the game, or null when no package of it is installed. */
    public String getPath(int gameId) {
        H5PackageManager.H5InstalledResult result = H5PackageManager.getInstalledInfoByResId2(String.valueOf(gameId));
        return result == null || result.sourceDir == null ? null : result.sourceDir.getPath();
    }
}
