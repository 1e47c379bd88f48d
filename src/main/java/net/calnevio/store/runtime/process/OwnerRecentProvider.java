/*
 * Content provider whose only working operation is insert. Insert reads "app_id" from the values
 * and compares it with the id from the previous insert. It then sends a change notification on the
 * given uri, with a flag that tells observers whether the id repeated. Query, getType, delete and
 * update do nothing, and insert stores nothing and returns null.
 */
package net.calnevio.store.runtime.process;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.Objects;

public class OwnerRecentProvider extends ContentProvider {
    /**
     * Static, so it is shared by every instance in the process; it starts as null.
     */
    private static Integer lastAppId;

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Integer appId = null;
        if (values != null) {
            appId = values.getAsInteger("app_id");
        }
        // Null equals null here: before any id is seen, an insert without "app_id" counts as the
        // same, while one with id 7 counts as different and a following 7 as the same.
        boolean isSame = Objects.equals(appId, lastAppId);
        lastAppId = appId;
        ContentResolver contentResolver = getContext().getContentResolver();
        int notifyFlag;
        if (isSame) {
            notifyFlag = notifyFlagSame;
        } else {
            notifyFlag = notifyFlagDiff;
        }
        // notifyChange with flags exists only from API 24; older devices get a plain notification,
        // so observers there cannot tell a repeat from a change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentResolver.notifyChange(uri, null, notifyFlag);
        } else {
            contentResolver.notifyChange(uri, null);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // Flags passed to notifyChange: one when the app id changed, the other when it repeats.
    public static final int notifyFlagDiff;
    public static final int notifyFlagSame;

    static {
        notifyFlagDiff = 4;
        notifyFlagSame = 8;
    }
}
