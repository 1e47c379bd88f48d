package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * A game as an app page shows it, with what the device adds to it (localExtra).
 */
public class App extends Game {
    public transient AppLocalExtra localExtra;

    public App(int id) {
        this.id = id;
    }
}
