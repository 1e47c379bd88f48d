package net.calnevio.store.bean;

/**
 * An airtime prize's top-up page: the prize the number is entered for.
 */
public class BigTurntableRewardContentPhoneCharges {
    public int id;
    public String name;
    public String icon;
    public long validTime;
}
