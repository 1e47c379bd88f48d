/*
 * Reads a config value once and caches whether it equals "top".
 */
package net.calnevio.store.bean;

import android.text.TextUtils;

import net.calnevio.store.ahacomponent.config.LegacyConfig;

public class AppDetailApkBtnABTestConfig {

    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";

    private static Boolean sOnTop;

    public static boolean onTop() {
        // Only the first call reads LegacyConfig, so later changes to the key are not seen. Any
        // other value, including null or "bottom", gives false.
        if (sOnTop == null) {
            String value = LegacyConfig.getString("KEY.AB.TEST.APK.DETAIL.BTN");
            boolean onTop = !TextUtils.isEmpty(value) && "top".equals(value);
            sOnTop = onTop;
        }
        return sOnTop;
    }

}
