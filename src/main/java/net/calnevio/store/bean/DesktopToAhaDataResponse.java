package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * The games the server adds to the desktop-to-app page.
 */
public class DesktopToAhaDataResponse {
    public List<Game> list;
}
