package net.calnevio.store.bean;

/**
 * One free-data recharge: when it was asked for, the airtime and data given, and its status.
 */
public class RechargeHistoryBean {
    public String applicationDate;
    public String amounts;
    public String data;
    public String status;
}
