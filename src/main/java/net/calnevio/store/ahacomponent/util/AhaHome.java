package net.calnevio.store.ahacomponent.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.context.AppContext;

/** The device's home screen (launcher) app. */
public final class AhaHome {
    private AhaHome() {
    }

    /** Package of the default launcher, or null when none is set. */
    public static String getHomePackageName() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = AppContext.getApplication().getPackageManager().resolveActivity(home, 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }
}
