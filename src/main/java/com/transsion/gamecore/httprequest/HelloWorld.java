/*
 * Sends the app's package name and a digest to a content provider through ContentResolver.update.
 * One package is skipped: the one whose MD5 hex of the package name matches the fixed value. Any
 * failure of the update is swallowed, so the caller never sees an exception.
 */
package com.transsion.gamecore.httprequest;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.transsion.game.datastore.util.MD5Utils;

public class HelloWorld {
    public static void reportDigest(Context context, byte[] digest) {
        // one package identified by its hash does not report
        if ("05ef18194e7ba2e26e20b21238aea1be".equals(MD5Utils.md5Hex(context.getPackageName()))) {
            return;
        }
        // The update passes no selection and no selection arguments. The provider alone decides
        // what the values change.
        Uri uri = Uri.parse("content://com.statistics.tg.GameInfoProvider");
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("packageName", context.getPackageName());
        values.put("digest", digest);
        try {
            // Any exception from the update is caught and ignored. This includes the case where no
            // provider answers this authority.
            contentResolver.update(uri, values, null, null);
        } catch (Exception ignored) {
        }
    }
}
