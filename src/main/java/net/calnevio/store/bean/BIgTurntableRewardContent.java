package net.calnevio.store.bean;

/**
 * One prize won on the prize wheel: type 1 gift code, 2 airtime, 3 physical prize; status is the
 * prize's delivery state; validTime (epoch ms) ends it.
 */
public class BIgTurntableRewardContent {
    public int id;
    public String name;
    public String icon;
    public long validTime;
    public int type;
    public int status;
    public BIgTurntableRewardContentObject prizeInfo;

    public BigTurntableRewardContentAddress toAddressBean(boolean edit) {
        BigTurntableRewardContentAddress bean = new BigTurntableRewardContentAddress();
        bean.id = id;
        bean.name = name;
        bean.icon = icon;
        bean.validTime = validTime;
        if (prizeInfo != null) {
            bean.consignee = prizeInfo.consignee;
            bean.phone = prizeInfo.phone;
            bean.address = prizeInfo.address;
        }
        bean.edit = edit;
        return bean;
    }

    public BigTurntableRewardContentPhoneCharges toPhoneCharges() {
        BigTurntableRewardContentPhoneCharges bean = new BigTurntableRewardContentPhoneCharges();
        bean.id = id;
        bean.name = name;
        bean.icon = icon;
        bean.validTime = validTime;
        return bean;
    }
}
