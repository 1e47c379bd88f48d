/*
 * Holds LoadedImage entries that are looked up by key. Each entry carries a key, a size, and
 * either a decoded bitmap or a string source.
 */
package net.calnevio.store.ahacomponent.bean2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Size;

import app.notification.LoadedImage;

import java.util.ArrayList;

import app.context.AppContext;

public class NtfImageList extends ArrayList<LoadedImage> {

    /**
     * Accepts three kinds of source: a resource id, which is decoded now through the application
     * resources; a ready Bitmap; or a String, which is passed to LoadedImage with no bitmap set.
     * Any other type, including null, adds nothing and returns -1. Otherwise the new entry's index
     * is returned, for example 2 when two entries already existed.
     */
    public int add(String key, Object imageSrc, Size size) {
        LoadedImage target = null;
        if (imageSrc instanceof Integer) {
            target = new LoadedImage(key, null, size);
            target.bitmap = BitmapFactory.decodeResource(AppContext.getApplication().getResources(), (Integer) imageSrc);
        } else if (imageSrc instanceof Bitmap) {
            target = new LoadedImage(key, null, size);
            target.bitmap = (Bitmap) imageSrc;
        } else if (imageSrc instanceof String) {
            target = new LoadedImage(key, imageSrc, size);
        }
        if (target != null) {
            add(target);
        }
        if (target == null) {
            return -1;
        } else {
            return size() - 1;
        }
    }

    /**
     * Scans the list in order and returns the bitmap of the first entry whose key matches, or
     * null. TextUtils.equals also matches a null key against a null argument.
     */
    public Bitmap getBitmapByLocation(String poseId) {
        for (LoadedImage target : this) {
            if (TextUtils.equals(target.key, poseId)) {
                return target.bitmap;
            }
        }
        return null;
    }

    public Size getSizeByLocation(String poseId) {
        for (LoadedImage target : this) {
            if (TextUtils.equals(target.key, poseId)) {
                return target.size;
            }
        }
        return null;
    }

    /**
     * Replaces the bitmap of the first matching entry and returns 1. When no key matches it
     * returns 0 and adds no entry.
     */
    public int putBitmap(String poseId, Bitmap src) {
        for (LoadedImage target : this) {
            if (TextUtils.equals(target.key, poseId)) {
                target.bitmap = src;
                return 1;
            }
        }
        return 0;
    }

}
