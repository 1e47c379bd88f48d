package app.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types of the web resources the app serves from its caches that the platform's MimeTypeMap
 * may not know.
 */
public final class CustomMimeTypes {

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("js", "application/javascript");
        TYPES.put("mjs", "application/javascript");
        TYPES.put("json", "application/json");
        TYPES.put("css", "text/css");
        TYPES.put("html", "text/html");
        TYPES.put("htm", "text/html");
        TYPES.put("wasm", "application/wasm");
        TYPES.put("svg", "image/svg+xml");
        TYPES.put("webp", "image/webp");
        TYPES.put("woff", "font/woff");
        TYPES.put("woff2", "font/woff2");
        TYPES.put("ttf", "font/ttf");
        TYPES.put("otf", "font/otf");
    }

    private CustomMimeTypes() {
    }

    /** The MIME type for a file extension, or null when the app has no mapping for it. */
    public static String getMimeType(String extension) {
        return extension == null ? null : TYPES.get(extension.toLowerCase(Locale.ROOT));
    }
}
