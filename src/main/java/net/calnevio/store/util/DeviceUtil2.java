/*
 * Reads device facts (status bar height per orientation, total memory as text, the low-RAM flag
 * and install-permission status) and memoizes each in a static field for the life of the process.
 * A null wrapper field means not computed yet. After the first computation, later calls return the
 * stored value without consulting the Context again.
 */
package net.calnevio.store.util;

import n.a.a.t.SizeUtils;
import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;

public class DeviceUtil2 {

    private static Integer portraitStatusBarHeight;
    private static Integer landscapeStatusBarHeight;
    private static String totalMemory;
    private static Boolean lowRamDevice;
    private static Boolean installPermissionGranted;

    public static int getPortraitStatusBarHeight() {
        // Reports 0 until getStatusBarHeight has run at least once in portrait.
        return portraitStatusBarHeight == null ? 0 : portraitStatusBarHeight;
    }

    public static String getTotalMemory(Context context) {
        if (totalMemory == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // The raw byte count from MemoryInfo.totalMem is turned into text by SizeUtils.format
            // and cached.
            totalMemory = SizeUtils.format(mi.totalMem);
        }
        return totalMemory;
    }

    public static int getStatusBarHeight(Context cxt) {
        if (cxt == null) {
            return 0;
        }
        Resources res = cxt.getResources();
        int orientation = res.getConfiguration().orientation;
        Integer barHeight;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            barHeight = portraitStatusBarHeight;
        } else {
            barHeight = landscapeStatusBarHeight;
        }
        // A cached 0 counts as missing, so a lookup that found no dimen resource is retried on the
        // next call.
        if (barHeight == null || barHeight == 0) {
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            // The height comes from the framework's status_bar_height dimen; if the identifier
            // lookup fails, 0 is stored.
            barHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitStatusBarHeight = barHeight;
            } else {
                landscapeStatusBarHeight = barHeight;
            }
        }
        return barHeight;
    }

    /**
     * @return 是否有安装权限
     */
    public static boolean hasInstallPermission(Context context) {
        // Both conditions must hold: the app carries FLAG_SYSTEM, and INSTALL_PACKAGES is granted
        // to this process's pid and uid; a non-system app short-circuits to false.
        return isSystemApp(context) && context.checkPermission(Manifest.permission.INSTALL_PACKAGES,
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return 是否是系统应用
     */
    private static boolean isSystemApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isLowRamDevice(Context context) {
        if (lowRamDevice == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            lowRamDevice = am.isLowRamDevice();
        }
        return lowRamDevice;
    }

    /**
     * @param context user context
     * @return whether have System Permissions
     */
    public static boolean checkInstallPermissionCached(Context context) {
        if (installPermissionGranted == null) {
            // The first answer is kept, so a later change in permission during the process is not
            // seen here.
            installPermissionGranted = hasInstallPermission(context);
        }
        return installPermissionGranted;
    }

}
