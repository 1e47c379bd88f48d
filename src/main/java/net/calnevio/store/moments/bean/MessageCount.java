package net.calnevio.store.moments.bean;

/** Unread counts shown on the message tabs. */
public class MessageCount {
    public int commentCount;
    public int gameDynamicCount;
}
