/*
 * Display helpers: dp-to-pixel conversion using the system display density, plus orientation and
 * layout-direction checks on a Resources configuration.
 */
package net.calnevio.store.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public class DisplayUtil {


    /**
     * @param dpValue dp
     * @return 像素
     */
    public static int dpToPx(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    public static boolean isLandscape(Resources resources) {
        if (resources == null) {
            return false;
        }
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否是从右向左布局
     */
    public static boolean isRtl(Resources resources) {
        Configuration config =resources.getConfiguration();
        // API 24+ uses the first locale in the configuration's list; older versions read the
        // single locale field.
        int direction = TextUtils.getLayoutDirectionFromLocale(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? config.getLocales().get(0) : config.locale);
        return direction == View.LAYOUT_DIRECTION_RTL;
    }

}
