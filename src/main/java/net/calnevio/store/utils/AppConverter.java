package net.calnevio.store.utils;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.App;

/**
 * An app row (bean.App) as the game the download engine takes: an App is that game with its local
 * extras, so the game is the app itself.
 */
public final class AppConverter {
    private AppConverter() {
    }

    public static Game convert(App app) {
        return app;
    }
}
