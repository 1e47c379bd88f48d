/*
 * Stand-in for Transsion's core SDK AppUtil, asked for the host package name by
 * com/cloud/hisavana/sdk/AdRequester.
 */
package com.transsion.core.utils;

import android.content.Context;

import com.transsion.core.CoreUtil;

public class AppUtil {
    public static String getPackageName() {
        Context context = CoreUtil.getContext();
        return context == null ? "" : context.getPackageName();
    }
}
