/*
 * Mutable holder for an image's key, source and size; the constructor leaves bitmap null until
 * something assigns it.
 */
package app.notification;

import android.graphics.Bitmap;
import android.util.Size;

public class LoadedImage {
    public String key;
    public Object source;
    public Size size;
    public Bitmap bitmap;

    public LoadedImage(String key, Object source, Size size) {
        this.key = key;
        this.source = source;
        this.size = size;
    }
}
