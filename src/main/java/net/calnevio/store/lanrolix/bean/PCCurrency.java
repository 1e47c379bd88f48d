package net.calnevio.store.lanrolix.bean;

import android.text.TextUtils;

/** The local currency the points convert into: one point is worth {@code rate} of {@code symbol}. */
public class PCCurrency {
    public double rate;
    public String symbol;

    public static boolean isValid(PCCurrency currency) {
        return currency != null && currency.rate > 0 && !TextUtils.isEmpty(currency.symbol);
    }
}
