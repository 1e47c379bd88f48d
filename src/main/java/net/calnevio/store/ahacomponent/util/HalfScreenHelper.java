/*
 * Decides whether the installed store app named by PS_PACKAGE_NAME can show a half-screen detail
 * page, and opens either the game itself or that page. openPsHalfScreen is the entry point. It
 * returns early when there is no package name and routes to HostActivity when the game is already
 * installed. Otherwise it checks the store version through getPackageInfo and
 * getTranssnetVersionCode, packs the game's details into a PslinkInfo parcel and navigates to a
 * custom-scheme uri from buildThirdLauncherUri. Every lookup uses the application context, and
 * nothing is kept between calls.
 */
package net.calnevio.store.ahacomponent.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.cloud.hisavana.sdk.common.bean.ImgListDTO;
import com.cloud.hisavana.sdk.common.bean.PslinkInfo;

import app.context.AppContext;
import app.list.HostActivity;
import app.route.RouteRequest;
import net.calnevio.store.viewcomponent.ViewContext;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.bean.GameDetail;
import net.calnevio.store.bean.AppShotImage;

public class HalfScreenHelper {
    // Lowest store version that can show the half screen detail page
    private static final long VERSION_CODE = 8500100L;
    private static final String PS_PACKAGE_NAME = "com.transsnet.store";

    /**
     * Flags 0 ask only for basic package data; a missing package comes back as null instead of an
     * exception, which callers here read as "not installed".
     */
    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
            return null;
        }
    }

    /**
     * Null means the store package is absent; otherwise the long version code is read through
     * PackageInfoCompat, which also covers the major version part on newer platforms.
     */
    private static Long getTranssnetVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context, PS_PACKAGE_NAME);
        if (packageInfo == null) {
            return null;
        }
        return PackageInfoCompat.getLongVersionCode(packageInfo);
    }

    private static boolean isPackageInstalled(Context context, String pkg) {
        return getPackageInfo(context, pkg) != null;
    }

    /**
     * An absent store counts as unsupported; otherwise the version must be at least VERSION_CODE,
     * equality included.
     */
    private static boolean isVersionSupported(Context context) {
        Long versionCode = getTranssnetVersionCode(context);
        if (versionCode == null) {
            return false;
        }
        return versionCode >= VERSION_CODE;
    }

    public static boolean isPsHalfScreenSupported() {
        Context self = AppContext.getApplication();
        return isVersionSupported(self);
    }

    private static PslinkInfo buildPslinkInfo(Context self, GameDetail gameDetail) {
        PslinkInfo pslinkInfo = new PslinkInfo();
        pslinkInfo.setClickType(1);
        pslinkInfo.setItemID(gameDetail.psItemId);
        pslinkInfo.setPackageName(gameDetail.gamePackage);
        pslinkInfo.setAppPackageName(self.getPackageName());
        pslinkInfo.setName(gameDetail.name);
        try {
            // The rating is rounded to a whole-star string, so "4.6" becomes "5"; a null or
            // non-numeric rate throws here and leaves the star unset.
            pslinkInfo.setStar(String.valueOf(Math.round(Float.parseFloat(gameDetail.rate))));
        } catch (Exception ignore) {
        }
        // A larger install count is capped at Integer.MAX_VALUE before the cast, so it cannot wrap
        // to a negative int.
        pslinkInfo.setDownloadCount((int) Math.min(Integer.MAX_VALUE, gameDetail.installAmount));
        pslinkInfo.setSourceSize("" + gameDetail.byteSize);
        pslinkInfo.setIconUrl(gameDetail.iconPictureLink);

        // A null or empty screenshot list leaves the image list unset rather than sending an empty
        // one.
        int gameImageCount = gameDetail.gameImage == null ? 0 : gameDetail.gameImage.size();
        if (gameImageCount > 0) {
            List<ImgListDTO> imgListDTO = new ArrayList<>(gameImageCount);
            for (AppShotImage shotImage : gameDetail.gameImage) {
                ImgListDTO img = new ImgListDTO();
                img.setUrl(shotImage.url);
                // The hv flag is 1 for horizontal screenshots and 0 for all others.
                if (shotImage.isHorizontal()) {
                    img.setHv(1);
                } else {
                    img.setHv(0);
                }
                imgListDTO.add(img);
            }
            pslinkInfo.setImgList(imgListDTO);
        }
        pslinkInfo.setSimpleDescription(gameDetail.description);
        return pslinkInfo;
    }

    /**
     * Query parameters are appended in this order and encoded by Uri.Builder; only packageName and
     * _source vary between calls.
     */
    private static Uri buildThirdLauncherUri(String packageName, String source) {
        Uri.Builder builder = new Uri.Builder();
        return builder.scheme("palmplay")
                .authority("thirdlauncher.com")
                .appendQueryParameter("entryType", "AppDetail")
                .appendQueryParameter("packageName", packageName)
                .appendQueryParameter("_source", source)
                .appendQueryParameter("HalfScreenType", "C")
                .build();
    }

    public static void openPsHalfScreen(ViewContext context, GameDetail gameDetail, String psSource) {
        Context self = AppContext.getApplication();
        // Neither branch below can run without a package name, so the call only logs and returns.
        if (gameDetail.gamePackage == null || gameDetail.gamePackage.isEmpty()) {
            Log.d("PsHalfScreen", "openPsHalfScreen()-> game " + gameDetail.id + " no pkg name");
            return;
        }
        String pkg = gameDetail.gamePackage;
        // An installed game is handed to HostActivity with its package name as data, and the store
        // page is not opened.
        if (isPackageInstalled(self, pkg)) {
            new RouteRequest.Builder(context)
                    .setData(pkg)
                    .navigateToClass(HostActivity.class);
            return;
        }
        // When the store is too old or absent, nothing happens and the caller gets no signal.
        if (!isVersionSupported(self)) {
            return;
        }
        PslinkInfo pslinkInfo = buildPslinkInfo(self, gameDetail);
        Uri uri = buildThirdLauncherUri(pkg, psSource);
        // The game's own versionCode goes along as a long extra. NEW_TASK is added and
        // MULTIPLE_TASK cleared, so an existing task for the target is brought forward instead of
        // a second one being started.
        new RouteRequest.Builder(context)
                .putParcelable("PslinkInfo", pslinkInfo)
                .putLong("versionCode", gameDetail.versionCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .removeFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                .navigateToUri(uri);
    }

}
