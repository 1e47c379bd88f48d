/*
 * Derives a file extension from a path or URL and maps it to a MIME type, trying a custom table
 * before the platform's map.
 */
package app.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypeResolver {
    public static String getExtension(String file) {
        // Lowercasing first makes "Photo.JPG" yield "jpg".
        file = file.toLowerCase(java.util.Locale.ROOT);
        if (!TextUtils.isEmpty(file)) {
            int end = file.lastIndexOf('#');
            // The fragment is cut before the query, so "a/b.png?v=1#top" becomes "a/b.png", then
            // "b.png", then "png"; a '#' or '?' at index 0 is left in place.
            if (end > 0) {
                file = file.substring(0, end);
            }
            end = file.lastIndexOf('?');
            if (end > 0) {
                file = file.substring(0, end);
            }
            int slash = file.lastIndexOf('/');
            if (slash >= 0) {
                file = file.substring(slash + 1);
            }
            if (!file.isEmpty()) {
                int dot =file.lastIndexOf('.');
                if (dot >= 0) {
                    // Only the last dot counts, so "x.tar.gz" gives "gz"; a name with no dot gives
                    // "".
                    return file.substring(dot + 1);
                }
            }
        }
        return "";
    }

    public static String getMimeType(String file, String originUrl) {
        String extension = getExtension(file);
        // With no extension, an origin URL ending in ".html" or ".htm" makes the type be looked up
        // as "html".
        if (TextUtils.isEmpty(extension) && !TextUtils.isEmpty(originUrl) && (originUrl.endsWith(".html") || originUrl.endsWith(".htm"))) {
            extension = "html";
        }
        String type = CustomMimeTypes.getMimeType(extension);
        if (TextUtils.isEmpty(type)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        // May be null when neither table knows the extension.
        return type;
    }

}
