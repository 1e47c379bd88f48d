package net.calnevio.store.bean;

/**
 * What the data-recharge screen shows: the operator, the number, the traffic and its money
 * value, the rule text, and the state of the recharge button and the alert (resource ids, 0 for
 * none).
 */
public class RechargeViewData {
    public NetworkProvider selectedNetworkProvider;
    public String phoneNumber;
    public String lastPhoneNumber;
    public int phoneNumberErrorResId;
    public CharSequence realTrafficData;
    public CharSequence realTrafficMoney;
    public String ruleText;
    public int forMonthTextResId;
    public boolean canRecharge;
    public boolean rechargeBtnEnable;
    public int rechargeBtnBackgroundResId;
    public int btnTextColor;
    public int alertResId;
    public int alertResColorId;
    public StatisticTrafficConfig statisticTrafficConfig;
}
