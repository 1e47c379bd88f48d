/*
 * Stand-in for the Transsion pay proxy's order bean, filled by com/transsion/manager/AriesPayManager.
 */
package com.transsion.proxy.bean;

import com.transsion.manager.statistics.OrderRecord;

public class ProxyOrderBean {
    public double amount;
    public OrderRecord orderRecord;
    public String mcc;
}
