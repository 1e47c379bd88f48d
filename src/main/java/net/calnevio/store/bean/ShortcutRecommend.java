/*
 * Shortcut recommendation entry: app id, order, id, flag and app type.
 */
package net.calnevio.store.bean;

public class ShortcutRecommend {

    public int appId;
    public int order;
    public int id;
    public String flag;
    public int appType;
}
