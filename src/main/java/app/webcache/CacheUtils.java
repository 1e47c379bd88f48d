/*
 * Path helpers and response builders for keeping web game files on local storage. Under the app's
 * files directory, h5GameCachePool holds URL-keyed files. h5GameCache holds a folder per app plus
 * an _upgrade tree containing versioned ready, tmp and installFail folders and a backup folder.
 * URL helpers parse and normalize through UriUtils and strip the scheme so a URL maps onto a
 * relative file path. The response builders wrap cached files as WebResourceResponses with open
 * CORS headers.
 */
package app.webcache;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import app.util.MimeTypeResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calnevio.store.util.UriUtils;

public class CacheUtils {

    public static String getCachePath(Application application, String url) {
        String filePath = stripScheme(url);
        return getCacheRoot(application) + File.separator + filePath;
    }

    /**
     * Only the first /index_<letters>.html is rewritten, e.g. /g/index_en.html becomes
     * /g/index.html; names with digits, such as index_2.html, are left alone.
     */
    public static String normalizeIndexUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        Pattern pattern = Pattern.compile("/index_[a-zA-Z]+\\.html");
        Matcher matcher = pattern.matcher(path);
        return matcher.replaceFirst("/index.html");
    }

    /**
     * Children are deleted depth-first so each directory is emptied before its own delete. Returns
     * false for null or missing input and true otherwise.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) return false;
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0, N = files.length; i < N; i++) {
                File child = files[i];
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
            file.delete();
        }
        return true;
    }

    public static String getCacheRoot(Context context) {
        return context.getFilesDir() + File.separator + "h5GameCachePool";
    }

    public static String getBackupDir(Context context, String appName) {
        return getUpgradeDir(context, appName) + File.separator + "backup";
    }

    public static String getInstallFailDir(Context context, String appName, long version) {
        return getVersionDir(context, appName, version) + File.separator + "installFail";
    }

    public static String getUpgradeDir(Context context, String appName) {
        return getAppCacheDir(context, appName) + "_upgrade";
    }

    public static String getAppCacheDir(Context context, String appName) {
        return getCacheBaseDir(context) + File.separator + appName;
    }

    /**
     * For appName game and version 3 this is <filesDir>/h5GameCache/game_upgrade/v3, with ready,
     * tmp and installFail inside it; backup sits beside it as game_upgrade/backup.
     */
    public static String getVersionDir(Context context, String appName, long protocolVersion) {
        return getUpgradeDir(context, appName) + File.separator + "v" + protocolVersion;
    }

    public static String getReadyDir(Context context, String appName, long protocolVersion) {
        return getVersionDir(context, appName, protocolVersion) + File.separator + "ready";
    }

    public static String getTmpDir(Context context, String appName, long protocolVersion) {
        return getVersionDir(context, appName, protocolVersion) + File.separator + "tmp";
    }

    public static String getCacheBaseDir(Context context) {
        return context.getFilesDir() + File.separator + "h5GameCache";
    }

    /**
     * Returns null when the file is missing or cannot be opened. The opened stream goes to the
     * returned response and is not closed here.
     */
    public static WebResourceResponse createFileResponse(String url, File file) {
        WebResourceResponse response = null;
        if (file.exists()) {
            try {
                InputStream input = new FileInputStream(file);
                response = createResponseFromStream(url, input, file.getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    public static WebResourceResponse createResponseFromStream(
            String url, InputStream input, String path) {
        // The MIME type is resolved from both the URL and the file path, and the encoding is an
        // empty string. The CORS headers let pages from any origin read the cached response.
        String webType = MimeTypeResolver.getMimeType(url, path);
        WebResourceResponse response =
                new WebResourceResponse(webType, "", input);
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Headers", "*");
        headers.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
        headers.put("Access-Control-Allow-Credentials", "true");
        response.setResponseHeaders(headers);
        return response;
    }

    private static Uri parseUri(String url) {
        Uri baseUri = UriUtils.parse(url);
        if (baseUri != null) {
            return UriUtils.normalize(baseUri);
        }
        return null;
    }

    /**
     * Low means 100 * 1024 * 1024 = 104857600 bytes or fewer available on the data partition.
     */
    public static boolean isLowStorage() {
        File dataDir = Environment.getDataDirectory();
        StatFs stat = new StatFs(dataDir.getPath());
        long magicAvailable = stat.getAvailableBytes();
        return magicAvailable <= 100 * 1024 * 1024;
    }

    public static String getNormalizedPath(String loadUrl) {
        String pageFile = getUriString(loadUrl);
        return normalizeIndexUrl(pageFile);
    }

    /**
     * Returns an empty string, not null, when the URL cannot be parsed.
     */
    public static String getUriString(String url) {
        Uri uri = parseUri(url);
        if (uri != null) {
            return uri.toString();
        }
        return "";
    }

    /**
     * Removes every occurrence of "<scheme>://" from the normalized string. An unparsable URL
     * comes back unchanged, and a URL with no scheme comes back only normalized.
     */
    private static String stripScheme(String url) {
        Uri uri = parseUri(url);
        if (uri == null) {
            return url;
        }
        String filePath = uri.toString();
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return filePath;
        }
        return filePath.replace(scheme + "://", "");
    }

    private static String resolveIndexPath(String url, String entry) {
        Uri uri = parseUri(url);
        if (uri == null) {
            return url;
        }
        String filePath = uri.toString();
        if (TextUtils.equals(filePath, entry)) {
            if (!filePath.endsWith("index.html")) {
                filePath += !filePath.endsWith("/") ? "/index.html" : "index.html";
            }
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return filePath;
        }
        return filePath.replace(scheme + "://", "");
    }

    /**
     * cdnUrl serves as the entry, so only a request for exactly that URL maps to its index.html.
     */
    public static String getCacheFilePath(String cacheDir, String url, String cdnUrl) {
        String cachePath = resolveIndexPath(url, cdnUrl);
        return cacheDir + File.separator + cachePath;
    }
}
