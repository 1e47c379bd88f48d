/*
 * Stand-in for Transsion's core SDK DensityUtils, asked for the screen width (px) by the points-centre
 * view holders (net/calnevio/store/lanrolix/view/adapter/vh/*).
 */
package com.transsion.core.utils;

import android.content.res.Resources;

public class DensityUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
