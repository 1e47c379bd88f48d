/*
 * Stand-in for the Transsion pay SDK's (Aries pay) SIM slot state: the slot and attempt
 * com/transsion/manager/AriesPayManager is on, and the number of SIM slots of the phone.
 */
package com.transsion.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimSlotState {
    public static int currentSimIndex;
    public static int currentTryNum;

    public static int getSimCount(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? 1 : Math.max(1, tm.getPhoneCount());
    }
}
