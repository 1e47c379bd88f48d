package net.calnevio.store.bean;

/**
 * What a prize-wheel reward holds: a gift code (code, desc, links to use it) or the delivery data
 * the user gave for a physical prize (consignee, phone, address).
 */
public class BIgTurntableRewardContentObject {
    public String code;
    public String desc;
    public String deeplink;
    public String downloadLink;
    public String consignee;
    public String phone;
    public String address;
}
