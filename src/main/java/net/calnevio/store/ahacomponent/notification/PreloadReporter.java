/*
 * Provides one static report method whose body is empty, so calling it has no effect.
 */
package net.calnevio.store.ahacomponent.notification;

import android.graphics.Bitmap;

public final class PreloadReporter {

    public static void report(ImagePreload.PreloadListener listener,
                              int start, int end, String leak, Bitmap badge) {
    }

}
