package net.calnevio.store.bean;

import net.calnevio.store.ahacomponent.bean.Game;

/**
 * A pop-up the server offers on start: its image (and the floating-widget image), where a tap
 * leads (redirectType, redirectValue, or the game gameId), when it may show (startAt/endAt in
 * seconds, at most once per interval hours, not to new users when disableNewUser is 1) and its
 * rank (priority, then newest createdAt). lastShowTime is kept locally.
 */
public class Popup {
    public int id;
    public String image;
    public String popupFloatingWidgetImageUrl;
    public int redirectType;
    public String redirectValue;
    public Integer gameId;
    public Game gameInfo;
    public long startAt;
    public long endAt;
    public int interval;
    public int priority;
    public long createdAt;
    public int disableNewUser;
    public Long lastShowTime;
}
