/*
 * Decides which URLs may get a long cache lifetime and builds the max-age header values.
 * shouldCache first rejects empty inputs and URLs excluded by substring. It then accepts only
 * extensions from a fixed set of static asset types, compared after lower-casing and trimming.
 */
package webcache;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class CacheRules {
    /**
     * Static, so every instance shares one set. Each constructor call adds the same entries again,
     * and HashSet ignores them as duplicates.
     */
    private static final Set<String> cacheableExtensions = new HashSet<>();

    public CacheRules() {
        cacheableExtensions.add("js");
        cacheableExtensions.add("ico");
        cacheableExtensions.add("css");
        cacheableExtensions.add("png");
        cacheableExtensions.add("jpg");
        cacheableExtensions.add("jpeg");
        cacheableExtensions.add("gif");
        cacheableExtensions.add("bmp");
        cacheableExtensions.add("ttf");
        cacheableExtensions.add("woff");
        cacheableExtensions.add("woff2");
        cacheableExtensions.add("otf");
        cacheableExtensions.add("eot");
        cacheableExtensions.add("svg");
        cacheableExtensions.add("xml");
        cacheableExtensions.add("swf");
        cacheableExtensions.add("txt");
        cacheableExtensions.add("text");
        cacheableExtensions.add("conf");
        cacheableExtensions.add("webp");
        cacheableExtensions.add("json");
        cacheableExtensions.add("mp3");
    }

    public boolean shouldCache(String url, String fileExtension) {
        boolean shouldCache;
        if (TextUtils.isEmpty(fileExtension)) {
            shouldCache = false;
        } else if (TextUtils.isEmpty(url)) {
            shouldCache = false;
        } else if (isExcludedUrl(url)) {
            shouldCache = false;
        } else if (isAdsdkPath(url)) {
            shouldCache = false;
        } else if (isBlocked(url, fileExtension)) {
            shouldCache = false;
        } else {
            String formatted = fileExtension.toLowerCase().trim();
            shouldCache = cacheableExtensions.contains(formatted);
        }
        return shouldCache;
    }

    public String longMaxAge() {
        int days = 30;
        return maxAge(days);
    }

    /**
     * Converts days to seconds for Cache-Control: 30 days gives "max-age=2592000" and 3 days gives
     * "max-age=259200".
     */
    public String maxAge(int days) {
        int oneDay = 24 * 60 * 60;
        return "max-age=" + (oneDay * days);
    }

    public boolean isAdsdkPath(String url) {
        return url.contains("static/sdk/adsdk");
    }

    /**
     * These are plain substring matches anywhere in the URL, including the query. The mp4 test
     * only looks at the very end, so "v.mp4?x=1" is not excluded by it.
     */
    public boolean isExcludedUrl(String url) {
        boolean isExcluded = false;
        if (url.contains("google")) {
            isExcluded = true;
        } else if (url.contains("hisavana")) {
            isExcluded = true;
        } else if (url.contains("eagllwin")) {
            isExcluded = true;
        }
        if (url.endsWith("mp4")) {
            isExcluded = true;
        }
        return isExcluded;
    }

    public String shortMaxAge() {
        int days = 3;
        return maxAge(days);
    }

    private boolean isBlocked(String url, String fileExtension) {
        return false;
    }
}
