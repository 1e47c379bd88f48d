/*
 * Shortcut entry tying an app id, id and flag to a list of AppShotImage.
 */
package net.calnevio.store.bean;

import java.util.List;

public class ShortcutGameImage {

    public int appId;
    public int id;
    public String flag;
    public List<AppShotImage> gameImage;
}
