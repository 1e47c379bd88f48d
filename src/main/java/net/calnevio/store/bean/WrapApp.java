/*
 * Wraps a Game with display data such as unit, asset URI, list position and click and
 * recent-install flags; only the game is set at construction.
 */
package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean.Game;

public class WrapApp {
    public String unit;
    public boolean clickOpenDetail;
    public String assetsUri;
    public Game app;
    public int position;
    public boolean recentInstallGame;

    public WrapApp(Game app) {
        this.app = app;
    }
}
