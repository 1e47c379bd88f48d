/*
 * Creates home-screen shortcuts for in-app uris and checks whether one already exists.
 * createPinnedShortcut validates a ShortcutRequest and builds a launch intent limited to this
 * package. It then either asks the launcher to pin the shortcut, with a broadcast to
 * ShortcutBroadcastReceiver as the pin callback, or publishes it as a dynamic shortcut.
 * hasShortcut uses the ShortcutManager's pinned list on newer platforms and otherwise queries the
 * launcher's settings provider by title.
 */
package net.calnevio.store.ahacomponent.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.ShortcutBroadcastReceiver;
import net.calnevio.store.statistics.EventClientProvider;

public class ShortcutHelper {
    /**
     * Returns false with no side effects when pinning is unsupported or any of id, label, uri or
     * icon is missing. A true result on the pin path means the platform accepted the request, not
     * that the user confirmed it.
     */
    public static boolean createPinnedShortcut(Context context, ShortcutRequest request) {
        boolean supportsPinning = ShortcutManagerCompat.isRequestPinShortcutSupported(context);
        if (!supportsPinning) {
            return false;
        }
        if (TextUtils.isEmpty(request.id)) {
            return false;
        }
        if (TextUtils.isEmpty(request.label)) {
            return false;
        }
        if (TextUtils.isEmpty(request.uri)) {
            return false;
        }
        if (request.icon == null) {
            return false;
        }
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.uri));
        // Limiting the intent to this package keeps the uri from opening in another app.
        launchIntent.setPackage(context.getPackageName());
        ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, request.id)
                .setShortLabel(request.label)
                .setIcon(IconCompat.createWithBitmap(request.icon))
                .setIntent(launchIntent)
                .build();
        // With pin set, the request itself travels in the callback intent under "key.data", so the
        // receiver can tell which shortcut was confirmed.
        if (request.pin) {
            Intent intent = new Intent(context, ShortcutBroadcastReceiver.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra("key.data", request);
            // FLAG_IMMUTABLE is required from Android 12 (S) on; UPDATE_CURRENT replaces the
            // extras of an earlier intent that has the same request code.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // Using the id's hash as the request code gives each shortcut id its own
            // PendingIntent; two ids with equal hashes would share one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, request.id.hashCode(), intent, flags);
            boolean result = false;
            try {
                result = ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, pendingIntent.getIntentSender());
            } catch (Exception ignore) {
            }
            // The "Start" event is bound whether or not the pin request succeeded, including when
            // it threw.
            ShortcutBroadcastReceiver.bindEvent(request, EventClientProvider.getClient().event().action("Create").source(request.source).status("Start"));
            return result;
        }
        // Without pin, the shortcut is added as a dynamic one; any exception from the platform
        // yields false.
        List<ShortcutInfoCompat> pinShortcutInfos = new ArrayList<>(1);
        pinShortcutInfos.add(shortcutInfo);
        try {
            return ShortcutManagerCompat.addDynamicShortcuts(context, pinShortcutInfos);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On API 25 and up, pinned shortcuts are matched by id. Below that, title is the only key, so
     * a different shortcut with the same title also counts as present.
     */
    public static boolean hasShortcut(String key, String title) {
        Context context = AppContext.getApplication();
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager manager =
                    (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            for (ShortcutInfo shortcutInfo : manager.getPinnedShortcuts()) {
                if (key.equals(shortcutInfo.getId())) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        Cursor cursor = null;
        try {
            String homeName = HostActivityHelper.getHomePackageName();

            // Older launchers expose their shortcuts through a content provider
            String AUTHORITY;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                AUTHORITY = "com.android.launcher.settings";
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                AUTHORITY = "com.android.launcher2.settings";
            } else {
                AUTHORITY = "com.android.launcher3.settings";
            }
            // A known home app package overrides the default authority, giving
            // "<package>.settings".
            if (!TextUtils.isEmpty(homeName)) {
                AUTHORITY = homeName + ".settings";
            }
            final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
            // Any failure here, such as a missing provider or a denied permission, is caught and
            // leaves the result false.
            cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"title"}, "title=? ", new String[]{title}, null);

            if (cursor == null) {
                return result;
            }

            if (cursor.getCount() > 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }
}
