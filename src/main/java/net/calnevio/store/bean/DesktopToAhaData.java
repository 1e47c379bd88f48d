package net.calnevio.store.bean;

import java.util.List;

import list.ListItem;

/**
 * What the desktop-to-app page shows: its kind (0 = the games saved from the desktop widget) and
 * the game rows.
 */
public class DesktopToAhaData {
    public final int type;
    public final List<ListItem> wrapData;

    public DesktopToAhaData(int type, List<ListItem> wrapData) {
        this.type = type;
        this.wrapData = wrapData;
    }
}
