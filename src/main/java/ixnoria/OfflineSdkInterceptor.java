/*
 * Answers WebView resource requests from local copies of the JS SDK. For SDK-host URLs it tries
 * these in order: the downloaded file for that exact URL; the bundled asset for the version
 * configured for configId; the newest four-part version among the downloaded URLs and the bundled
 * local version; and finally a downloaded "adsdk_release.js" at the same path. Other URLs are
 * served from the download cache only when JsSdkCacheManager reports them as downloaded. Returning
 * null means no local response was found.
 */
package ixnoria;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import intercept.InterceptRequest;
import intercept.ResourceInterceptor;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.webcache.CacheUtils;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.util.SdkVersionConfig;
import net.calnevio.store.util.UriUtils;

/**
 * 脱网拦截器
 */
public class OfflineSdkInterceptor extends ResourceInterceptor {

    private static final boolean debugLog = JsSdkCacheManager.debugEnabled;

    /**
     * Passed as a String to SdkVersionConfig to pick the configured SDK version.
     */
    private final int configId;


    public OfflineSdkInterceptor(int configId) {
        this.configId = configId;
    }

    @Override
    protected WebResourceResponse intercept(InterceptRequest loadUrl) {
        // Any exception during resolution is swallowed and turns into null.
        try {
            return resolveRequest(loadUrl);
        } catch (Exception e) {
        }
        return null;
    }

    @Nullable
    private WebResourceResponse resolveRequest(final InterceptRequest loadUrl) {
        String loadUrlUrl = loadUrl.getUrl();
        if (BadgeHelper.isSdkHost(UriUtils.getHost(loadUrlUrl))) {
            String cacheKey = JsSdkCacheManager.decodeUrl(loadUrlUrl);

            if (cacheKey != null) {
                // Files are keyed by the MD5 of the full URL, so a URL that differs only in its
                // query string gets a different key.
                final WebResourceResponse response = buildFileResponse(getSdkFilePath(cacheKey), loadUrlUrl);
                if (response != null) {
                    return response;
                }
            }
            String configSdkVersion = SdkVersionConfig.getInstance().getVersion(String.valueOf(configId));
            // A null configured version is passed through as null, which buildAssetResponse turns
            // into a null response.
            final WebResourceResponse response = buildAssetResponse(configSdkVersion != null ? String.format("offlineAd/adsdk_%s.js", configSdkVersion) : configSdkVersion, loadUrl.getApplication(), loadUrlUrl);
            if (response != null) {
                return response;
            }

            JsSdkCacheManager cacheManager = JsSdkCacheManager.getInstance();
            // getSuccessUrls returns a copy, so the local entry added next doesn't reach the
            // shared set.
            final List<String> successUrls = cacheManager.getSuccessUrls();

            String localVersionAssetName = SdkVersionConfig.getInstance().getLocalVersion();
            // The bundled version enters the comparison as a pseudo URL; it matches the version
            // pattern only if the local version has four numeric parts.
            successUrls.add("/adsdk_" + localVersionAssetName + ".js");
            final String latestVersionFromSuccessUrls = findLatestVersion(successUrls);
            if (latestVersionFromSuccessUrls != null) {
                // When the bundled asset is the newest, it is served from assets; otherwise the
                // request URL is rewritten to the newer file name and the download cache is
                // checked for it.
                if (TextUtils.equals(localVersionAssetName, latestVersionFromSuccessUrls)) {
                    final WebResourceResponse response1 = buildAssetResponse(String.format("offlineAd/adsdk_%s.js", localVersionAssetName), loadUrl.getApplication(), loadUrlUrl);
                    if (response1 != null) {
                        return response1;
                    }
                } else {
                    final WebResourceResponse response1 = resolveUpdatedSdk(loadUrlUrl, "adsdk_" + latestVersionFromSuccessUrls + ".js");
                    if (response1 != null) {
                        return response1;
                    }
                }
            }
            // Last resort, also reached when no version matched or the chosen file was missing.
            final WebResourceResponse response1 = resolveUpdatedSdk(loadUrlUrl, "adsdk_release.js");
            if (response1 != null) {
                return response1;
            }
        } else {
            if (JsSdkCacheManager.getInstance().isSdkDownloaded(loadUrlUrl)) {
                if (debugLog) {
                    Log.d("IxnoRia", "find use sdkIsDownload true " + loadUrlUrl);
                }
                String cacheKey = JsSdkCacheManager.decodeUrl(loadUrlUrl);
                if (cacheKey != null) {
                    return buildFileResponse(JsSdkCacheManager.getSdkFilePath(cacheKey), loadUrlUrl);
                }
            }
        }
        return null;
    }

    private static String getSdkFilePath(String cacheKey) {
        return JsSdkCacheManager.getSdkFilePath(cacheKey);
    }

    private static String findLatestVersion(List<String> successUrls) {
        try {
            // 正则：匹配四段版本号，如 adsdk_1.1.1.1.js
            Pattern versionPattern = Pattern.compile(".*/adsdk_([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)\\.js");
            List<String> versionUrls = new ArrayList<>();

            // 1. 筛选出带版本号的URL
            for (String url : successUrls) {
                // matches() needs the whole string to fit the pattern, so a URL with a query
                // string after ".js" is not counted.
                Matcher matcher = versionPattern.matcher(url);
                if (matcher.matches()) {
                    versionUrls.add(matcher.group(1));
                }
            }

            // 2. 按版本号降序排序
            Collections.sort(versionUrls, (a, b) -> compareVersions(a, b));

            String latestVersion = versionUrls.get(0);
            if (debugLog) {
                Log.d("IxnoRia", "find use assdk ()-> findLatestVersion " + latestVersion);
            }
            return latestVersion;
        } catch (Exception e) {
        }
        return null;
    }


    // 版本号对比方法
    private static int compareVersions(String v1, String v2) {
        // Both inputs come from the four-group pattern, so they have the same number of parts.
        // Returning num2 - num1 sorts higher versions first; for example, 9 against 10 gives 1,
        // placing 10 ahead. A part beyond int range makes parseInt throw, which findLatestVersion
        // catches.
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");

        for (int i = 0; i < parts1.length; i++) {
            int num1 = Integer.parseInt(parts1[i]);
            int num2 = Integer.parseInt(parts2[i]);

            if (num1 != num2) {
                return num2 - num1;
            }
        }
        return 0;
    }

    @Nullable
    private WebResourceResponse buildFileResponse(String cacheFile, String originUrl) {
        try {
            File file = new File(cacheFile);
            // A directory at the path is rejected before the file is handed to CacheUtils.
            if (file.isDirectory()) {
                return null;
            }
            WebResourceResponse response = CacheUtils.createFileResponse(originUrl, file);
            if (response != null) {
                return response;
            }
        } catch (Exception ignore) {
            return null;
        }
        return null;
    }

    @Nullable
    private WebResourceResponse buildAssetResponse(String latestVersionFile, Application context, String originUrl) {
        // A null name means no version was available.
        if (latestVersionFile == null) {
            return null;
        }
        String urlPath = ResourceInterceptor.toAssetPath(latestVersionFile);
        InputStream offlineFile = openAsset(context, urlPath);
        if (offlineFile == null) {
            return null;
        }
        return CacheUtils.createResponseFromStream(originUrl, offlineFile, urlPath);
    }

    @Nullable
    private WebResourceResponse resolveUpdatedSdk(String loadUrl, String sdkName) {
        // The lazy pattern replaces only the first "adsdk_…js" segment; for example,
        // ".../v/adsdk_1.0.0.1.js?x=1" with "adsdk_1.0.0.3.js" becomes
        // ".../v/adsdk_1.0.0.3.js?x=1". A URL without such a segment is left unchanged.
        Pattern pattern = Pattern.compile("adsdk_.*?\\.js");
        Matcher matcher = pattern.matcher(loadUrl);
        String newUrl = matcher.replaceFirst(sdkName);
        if (debugLog) {
            Log.d("IxnoRia", "find use assdk ()-> old url " + loadUrl + " new url " + newUrl);
        }

        // A hit requires that exact rewritten URL to have been downloaded, since the key is its
        // MD5.
        String cacheKey_2 = JsSdkCacheManager.decodeUrl(newUrl);
        if (cacheKey_2 != null) {
            return buildFileResponse(getSdkFilePath(cacheKey_2), newUrl);
        }

        return null;
    }


    public InputStream openAsset(Application context, String path) {
        try {
            // A missing asset makes AssetManager.open throw, so null is returned after the stack
            // trace is printed.
            return context.getAssets().open(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
