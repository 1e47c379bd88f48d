package net.calnevio.store.runtime.util;

import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import ixnoria.JsSdkCacheManager;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.task.H5PackageManager;

/**
 * The offline-package ("zip") marks on game tiles: a badge on the icon and a tag beside the name,
 * shown only for games that have an offline package. Also tells which web requests the offline
 * copies answer: installed H5 game pages, the bundled script paths and the JS SDK hosts.
 */
public class BadgeHelper {

    /** Shows the badge, sizeDp square with paddingDp inside, when the game has an offline package. */
    public void bind(Object context, ImageView badgeView, Game game, int sizeDp, int paddingDp) {
        showBadge(badgeView, game, sizeDp, paddingDp);
    }

    public void showBadge(Object context, ImageView badgeView, Game game, int sizeDp, int paddingDp) {
        showBadge(badgeView, game, sizeDp, paddingDp);
    }

    public void bindBadge(Object context, ImageView badgeView, Game game, int sizeDp, int paddingDp) {
        showBadge(badgeView, game, sizeDp, paddingDp);
    }

    public static void showBadge(ImageView badgeView, Game game, int sizeDp, int paddingDp) {
        if (badgeView == null) {
            return;
        }
        if (game == null || Game.noZip(game)) {
            badgeView.setVisibility(View.GONE);
            return;
        }
        int size = dp(badgeView, sizeDp);
        int padding = dp(badgeView, paddingDp);
        ViewGroup.LayoutParams params = badgeView.getLayoutParams();
        if (params != null && (params.width != size || params.height != size)) {
            params.width = size;
            params.height = size;
            badgeView.setLayoutParams(params);
        }
        badgeView.setPadding(padding, padding, padding, padding);
        badgeView.setVisibility(View.VISIBLE);
    }

    public static void showZipIcon(ImageView badgeView, Game game, int sizeDp, int paddingDp) {
        showBadge(badgeView, game, sizeDp, paddingDp);
    }

    public static void bindZipIcon(ImageView badgeView, Game game, int sizeDp, int paddingDp) {
        showBadge(badgeView, game, sizeDp, paddingDp);
    }

    /** Shows the zip tag when the game has an offline package. */
    public static void bindZipTag(View tagView, Game game) {
        if (tagView != null) {
            tagView.setVisibility(game == null || Game.noZip(game) ? View.GONE : View.VISIBLE);
        }
    }

    public static void showZipTag(View tagView, Game game) {
        bindZipTag(tagView, game);
    }

    public static void bindTag(View tagView, Game game) {
        bindZipTag(tagView, game);
    }

    /** True when the uri's path is exactly the given segments. */
    public static boolean matchesAnyPath(Uri uri, String[] segments) {
        if (uri == null || segments == null) {
            return false;
        }
        List<String> path = uri.getPathSegments();
        return path != null && path.equals(Arrays.asList(segments));
    }

    /** True for the host of any JS SDK address in the stored SDK path list. */
    public static boolean isSdkHost(String host) {
        if (host == null) {
            return false;
        }
        List<String> paths = JsSdkCacheManager.loadPathList();
        if (paths == null) {
            return false;
        }
        for (String path : paths) {
            Uri uri = path == null ? null : Uri.parse(path);
            if (uri != null && host.equalsIgnoreCase(uri.getHost())) {
                return true;
            }
        }
        return false;
    }

    /** True for an H5 game page whose offline package is installed. */
    public static boolean isGameResource(Uri uri) {
        return uri != null && H5PackageManager.isH5GameInstalled(uri.toString());
    }

    private static int dp(View view, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
    }
}
