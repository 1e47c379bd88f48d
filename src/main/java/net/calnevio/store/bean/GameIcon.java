/*
 * Holds a played game with the height, width and optional corner radius of its icon; radius is an
 * Integer, so it may be null.
 */
package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean2.WidgetPlayedGame;

public class GameIcon {
	public WidgetPlayedGame game;
	public int height;
	public int width;
	public Integer radius;
}
