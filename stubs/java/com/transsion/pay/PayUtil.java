/*
 * Stand-in for the Transsion pay SDK's com.transsion.pay.PayUtil, used by
 * com/transsion/manager/AriesPayManager: the SIM operator (MCC+MNC) from the telephony service.
 */
package com.transsion.pay;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PayUtil {
    public static String getSimOperator(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimOperator();
    }
}
