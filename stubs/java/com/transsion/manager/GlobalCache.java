/*
 * Stand-in for the Transsion pay SDK's (Aries pay) shared settings, read by
 * com/transsion/manager/AriesPayManager: results without dialogs, failures as a toast, no
 * third-party pay, one attempt per SIM.
 */
package com.transsion.manager;

import android.content.Context;

public class GlobalCache {
    private static final GlobalCache INSTANCE = new GlobalCache();

    public Context context;
    public String countryCode;
    public String customApiKey;
    public boolean showDialog = false;
    public boolean showToast = true;
    public boolean thirdPartyEnabled = false;
    public int retryLimit = 1;

    public static GlobalCache getInstance() {
        return INSTANCE;
    }
}
