package net.calnevio.store.bean;

/**
 * A physical prize's delivery page: the prize and the address data entered so far; edit is false
 * once the prize has expired.
 */
public class BigTurntableRewardContentAddress {
    public int id;
    public String name;
    public String icon;
    public long validTime;
    public String consignee;
    public String phone;
    public String address;
    public boolean edit;
}
