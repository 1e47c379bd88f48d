/*
 * Static helpers that resolve a ViewContext to the Android object behind it and read two device
 * facts. Each to* method returns the context cast to one host type, or null.
 * getHostFragmentActivity tries these in a fixed order to reach the owning FragmentActivity.
 * getHomePackageName asks the package manager which app handles the home intent, and
 * getStatusBarHeight reads the platform's status bar dimension.
 */
package net.calnevio.store.ahacomponent.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import app.context.AppContext;
import app.list.BaseDialogFragment;
import app.list.BaseStatFragment;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.viewcomponent.ViewContext;

public class HostActivityHelper {
    public static BaseActivity toBaseActivity(ViewContext context) {
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        }
        return null;
    }

    /**
     * Resolves the default activity for a MAIN/HOME intent; it returns null when nothing resolves
     * or the result carries no activity info.
     */
    public static String getHomePackageName() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = AppContext.getApplication().getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return null;
        }
        if (resolveInfo.activityInfo == null) {
            return null;
        }
        return resolveInfo.activityInfo.packageName;
    }

    public static BaseDialogFragment toDialogFragment(ViewContext context) {
        if (context instanceof BaseDialogFragment) {
            return (BaseDialogFragment) context;
        }
        return null;
    }

    public static BaseStatFragment toStatFragment(ViewContext context) {
        if (context instanceof BaseStatFragment) {
            return (BaseStatFragment) context;
        }
        return null;
    }

    /**
     * An activity is returned directly, while either fragment type yields its host activity, which
     * is null while the fragment is detached; a context of none of these types gives null.
     */
    public static FragmentActivity getHostFragmentActivity(ViewContext context) {
        BaseActivity baseActivity = toBaseActivity(context);
        if (baseActivity != null) {
            return baseActivity;
        }
        BaseStatFragment baseStatFragment = toStatFragment(context);
        if (baseStatFragment != null) {
            return baseStatFragment.getActivity();
        }
        BaseDialogFragment dialogFragment = toDialogFragment(context);
        if (dialogFragment != null) {
            return dialogFragment.getActivity();
        }
        return null;
    }

    /**
     * Looks up the system "status_bar_height" dimen by name; an identifier of 0 means the resource
     * is absent, and the height then stays 0 pixels.
     */
    public static int getStatusBarHeight() {
        int height = 0;
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
