package net.calnevio.store.login.bean;

/**
 * One row of the gender choice popup.
 */
public class CheckPopBean {
    public int titleResId;
    public int gender;
    public boolean checked;
}
