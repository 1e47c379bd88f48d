/*
 * Config entry for a tab: a URL plus an enable flag that starts at ENABLE.
 */
package net.calnevio.store.bean;

public class FirebaseConfigTab {

    public static final int ENABLE = 1;
    public String url;
    /**
     * {@link #ENABLE}
     */
    public int enable = ENABLE;

}
