/*
 * Stand-in for the Transsion pay SDK's PayInitializer, called by com/transsion/manager/AriesPayManager.
 * With no pay server to ask, it answers on the main thread with the country of the SIM, else of the
 * device's locale.
 */
package com.transsion.pay.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class PayInitializer {
    public static void init(Context context, InitListener listener) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        final String countryCode = country.toUpperCase(Locale.ROOT);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInit(countryCode));
    }
}
