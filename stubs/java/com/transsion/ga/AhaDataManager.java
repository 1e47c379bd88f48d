/*
 * Stand-in for the Athena SDK's error sink com.transsion.ga.AhaDataManager, told about storage
 * errors by com/transsion/athena/data/anateh/EventDataManager: they go to the Android log.
 */
package com.transsion.ga;

import android.util.Log;

public class AhaDataManager {
    private static final AhaDataManager INSTANCE = new AhaDataManager();

    public static AhaDataManager getInstance() {
        return INSTANCE;
    }

    public void onException(Exception e) {
        Log.w("AhaDataManager", "athena storage error", e);
    }
}
