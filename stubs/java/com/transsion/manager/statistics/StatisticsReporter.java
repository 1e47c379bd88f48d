/*
 * Stand-in for the Transsion pay SDK's (Aries pay) statistics upload. There is no statistics server
 * here: each event is written to the log.
 */
package com.transsion.manager.statistics;

import android.content.Context;
import android.util.Log;

import com.transsion.manager.inter.StatisticsSynchroListener;

import java.util.Map;

/**
 * Every method, init included, logs one line under AriesPayStat and returns; reportInit,
 * reportSmsPermission and reportPhonePermission leave the record out of it.
 */
public class StatisticsReporter {
    private static final String TAG = "AriesPayStat";
    public static StatisticsSynchroListener synchroListener;

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void reportStart(OrderRecord record) {
        Log.i(TAG, "start " + record);
    }

    public static void reportFail(OrderRecord record, int code, String message) {
        Log.i(TAG, "fail " + code + " " + message + " " + record);
    }

    public static void reportInit(OrderRecord record, String step, int code, Map params) {
        Log.i(TAG, step + " " + code + " " + params);
    }

    public static void reportSmsPermission(OrderRecord record, int code, String times) {
        Log.i(TAG, "sms permission " + code + " step " + times);
    }

    public static void reportPhonePermission(OrderRecord record, int code, String times) {
        Log.i(TAG, "phone permission " + code + " step " + times);
    }
}
