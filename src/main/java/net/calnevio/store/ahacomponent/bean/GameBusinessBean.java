package net.calnevio.store.ahacomponent.bean;

import net.calnevio.store.bean.GameDetail;

/**
 * A game as a cached module keeps it: its id, and for an APK game the game itself (H5 games are
 * read back from the game table by id).
 */
public class GameBusinessBean {
    public int id;
    public boolean isApk;
    public GameDetail apkGame;
    public String algo_info;
    public long[] expIds;

    public GameBusinessBean() {
    }

    public GameBusinessBean(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "GameBusinessBean{id=" + id + ", isApk=" + isApk + '}';
    }
}
