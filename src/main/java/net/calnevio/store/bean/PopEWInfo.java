package net.calnevio.store.bean;

/**
 * The ad pop-up the server asks for: its id, and at most one show per interval hours.
 */
public class PopEWInfo {
    public String id;
    public int interval;
}
