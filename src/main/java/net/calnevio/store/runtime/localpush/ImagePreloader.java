/*
 * Asks Glide to fetch a URL as a bitmap ahead of display so it is already cached, and skips null
 * or empty URLs.
 */
package net.calnevio.store.runtime.localpush;

import android.util.Log;

import com.bumptech.glide.Glide;

import app.context.AppContext;

public class ImagePreloader {

    public static void preload(String url) {
        if (Log.isLoggable("parseDebug", Log.DEBUG)) {
            Log.d("parseDebug", "preload() -> " + url);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        Glide.with(AppContext.getApplication()).asBitmap().load(url).preload();
    }
}
