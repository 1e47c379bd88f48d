/*
 * Stand-in for a Transsion core SDK display helper that app/update3/UpdateDialogs.kt reaches by its
 * obfuscated name (e_2, member a): dp to px, rounded, by the system display density.
 */
package com.transsion.core.utils;

import android.content.res.Resources;

public class e_2 {
    public static int a(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
