/*
 * Detects TranOS by reading the hidden android.os.SystemProperties class through reflection; any
 * non-empty value of the version property counts.
 */
package com.transsion.transsion_gdpr;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class Utils {

    /**
     * Returns null when reflection fails, after printing the stack trace. Nothing is cached, so
     * each isTranOs call reflects again.
     */
    private static String getTranOsVersion() {
        Class<?> c = null;
        String version = null;
        try {
            c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            version = (String) get.invoke(c, "ro.tranos.version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * this tran device
     * @return true -this tran device;false-other android device
     */
    public static boolean isTranOs(){
        return !TextUtils.isEmpty(getTranOsVersion());
    }
}
