/*
 * Holds the large-package and small-package Game records for one added game.
 */
package net.calnevio.store.ahacomponent.bean;

public class AddGameInfo {

    /**
     * 大包信息
     */
    public Game appInfo;
    /**
     * 小包信息
     */
    public Game smallAppInfo;
}
