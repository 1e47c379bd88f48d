/*
 * Rewrites image URLs into a resizing-service form: the host gets a "cuting-" prefix and the path
 * gets a filters segment carrying size and quality, built by FiltersPathBuilder. cutUrl adds a
 * size and quality for display. transform forces quality 1 and, where a size already appears, 5x5.
 * The regex checks keep URLs already in that form from being rewritten twice.
 */
package app.image;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calnevio.store.util.UriUtils;

public class CuttingUrlTransformer implements UrlTransformer {

    public static String cutUrl(String url, int width, int height, int quality) {
        if (isFileUrl(url)) {
            return url;
        }
        Uri uri = UriUtils.parse(url);
        if (uri == null) {
            return url;
        }
        String schema = uri.getScheme();
        if (schema == null) {
            // A URL that parses but has no scheme yields null rather than the input.
            return null;
        }

        String path = uri.getPath();
        // File URLs, already-cut URLs and paths ending in .gif come back unchanged; otherwise the
        // encoded query is carried over. Example: size 300x200, quality 80 and path /a.jpg give
        // the path 300x200/filters:quality(80)/a.jpg.
        if (!CuttingUrlTransformer.isCuttingUrl(url) && !isGif(path)) {
            String authority = uri.getAuthority();
            String query = uri.getEncodedQuery();
            return new Uri.Builder().scheme(schema)
                    .authority("cuting-" + authority)
                    .encodedPath(new FiltersPathBuilder(path).size(width, height).quality(quality).build())
                    .encodedQuery(query)
                    .build()
                    .toString();
        }
        return url;
    }

    public static boolean isCuttingUrl(String src) {
        // The whole string must match: https only, a host starting with cuting-, and filters:
        // somewhere after it.
        String pattern = "^https://cuting-.+filters:.+";
        Pattern compile = Pattern.compile(pattern);
        Matcher matcher = compile.matcher(src);
        return matcher.matches();
    }

    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        return path.endsWith(".gif");
    }

    public static boolean isFileUrl(String url) {
        return url != null && url.startsWith("file://");
    }

    private static String applyQuality(String urlWithQuality) {
        final String patternQuality = "quality\\((\\d+)\\)";
        Matcher matcher = Pattern.compile(patternQuality).matcher(urlWithQuality);
        // String.replace swaps every occurrence of the first matched quality text, then of the
        // first WxH text. Example: .../300x200/filters:quality(80)/a.jpg becomes
        // .../5x5/filters:quality(1)/a.jpg. Null means no quality segment was found.
        if (matcher.find()) {
            String pathWithNqQuality = urlWithQuality.replace(matcher.group(), "quality(1)");
            String widthAndHeightPattern = "(\\d+x\\d+)";
            matcher = Pattern.compile(widthAndHeightPattern).matcher(pathWithNqQuality);
            if (!matcher.find()) {
                return pathWithNqQuality;
            }
            return pathWithNqQuality.replace(matcher.group(), "5x5");
        }
        return null;
    }

    private static boolean isFiltersPath(String path) {
        String patternText = "^/?filters";
        Matcher matcher = Pattern.compile(patternText).matcher(path);
        return matcher.find();
    }

    @Override
    public String transform(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String schema = uri.getScheme();
        if (schema == null) {
            return null;
        }
        String newUrl = applyQuality(url);
        if (newUrl != null) {
            return newUrl;
        }
        String path = uri.getPath();
        // A path already starting with filters is returned as is; the rebuilt URL below does not
        // carry the query over, unlike cutUrl.
        if (CuttingUrlTransformer.isFiltersPath(path)) {
            return url;
        } else {
            String authority = uri.getAuthority();
            String filtersPath = new FiltersPathBuilder(path).quality(1).build();
            return new Uri.Builder().scheme(schema)
                    .authority("cuting-" + authority)
                    .encodedPath(filtersPath)
                    .build().toString();
        }
    }

    @Override
    public boolean isCut(String url) {
        String pattern = "^https://cuting-.+filters:.+";
        Pattern compile = Pattern.compile(pattern);
        Matcher matcher = compile.matcher(url);
        return matcher.matches();
    }

    public static class FiltersPathBuilder {
        private final String path;
        private final StringBuffer buffer;

        public FiltersPathBuilder(String path) {
            this.path = path;
            this.buffer = new StringBuffer("filters");
        }

        public String build() {
            // Appends the path to the same buffer, so build is the last call on a builder. size
            // inserts at the front while quality appends, so only quality must come before build.
            return buffer.append(path).toString();
        }

        public FiltersPathBuilder quality(int quality) {
            buffer.append(":quality(")
                    .append(quality)
                    .append(")");
            return this;
        }

        public FiltersPathBuilder size(int width, int height) {
            buffer.insert(0, width + "x" + height + "/");
            return this;
        }
    }
}
