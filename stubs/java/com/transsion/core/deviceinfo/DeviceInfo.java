/*
 * Stand-in for Transsion's core SDK DeviceInfo, asked for the SIM operator (MCC+MNC) by
 * app/update3/UpdateUtils.kt. Needs the context set through com.transsion.core.CoreUtil; without it
 * the operator reads as empty.
 */
package com.transsion.core.deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.transsion.core.CoreUtil;

public class DeviceInfo {
    public static String getOperator() {
        Context context = CoreUtil.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }
}
