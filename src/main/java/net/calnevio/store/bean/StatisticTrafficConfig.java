package net.calnevio.store.bean;

/**
 * How traffic is shown as money: the currency sign and the money per MB.
 */
public class StatisticTrafficConfig {
    public String currency;
    public double exchangeRate;
}
