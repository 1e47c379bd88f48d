/*
 * Static helpers for preparing a web game URL and its user agent. getUserAgent returns the cached
 * custom user agent only when the repository lists the URI's host and the agent is non-empty;
 * otherwise it returns null. appendFragment first rewrites utm_source, then appends a device
 * fragment when the original URI has none. parseUri accepts only hierarchical URIs.
 */
package app.webgame;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.DeviceInfo2;
import net.calnevio.store.runtime.process.GameProcess;
import net.calnevio.store.runtime.repo.UserAgentCache;
import net.calnevio.store.runtime.util.UtmSourceMapper;
import net.calnevio.store.runtime.web.session.GameLoader;
import net.calnevio.store.util.UriUtils;

public class UserAgentResolver {
    private static final boolean DEBUG = GameLoader.DEBUG;
    /**
     * Holds the last fragment appended; once it is non-empty, it is reused instead of asking
     * DeviceInfo2 again.
     */
    private static String cachedFragment;

    public static String getUserAgent(Uri uri) {
        GameProcess service = GameProcess.getInstance();
        UserAgentCache repository = service.getRepository();
        String host = uri.getHost();
        if (repository != null && host != null) {
            boolean has = repository.containsHost(host);
            if (UserAgentCache.DEBUG_LOG) {
                Log.d("UserAgentRepo", "custom ()-> has " + has);
            }
            if (has) {
                String ua = repository.getUserAgent();
                if (UserAgentCache.DEBUG_LOG) {
                    Log.d("UserAgentRepo", "custom ()-> ua " + ua);
                }
                if (!TextUtils.isEmpty(ua)) {
                    return ua;
                }
            }
        }
        return null;
    }

    public static String appendFragment(Uri originalUrl, String url) {
        url = rewriteUtmSource(originalUrl, url);
        String fragment = TextUtils.isEmpty(cachedFragment) ?
                DeviceInfo2.getUrlFragment() :
                cachedFragment;
        // The check is on originalUrl, not the rewritten url, so a fragment already there
        // suppresses the append; for example, url a?x=1 with fragment f becomes a?x=1#f.
        if (TextUtils.isEmpty(originalUrl.getFragment())
                && !TextUtils.isEmpty(fragment)) {
            url = new StringBuilder(url)
                    .append("#")
                    .append(fragment)
                    .toString();
            cachedFragment = fragment;
        }
        return url;
    }

    public static Uri parseUri(String url) {
        Uri uri = UriUtils.parse(url);
        if (uri != null && uri.isHierarchical()) {
            return uri;
        }
        // Null also covers opaque URIs such as mailto:x, on which Uri query methods are not
        // supported.
        return null;
    }

    /**
     * 若utm_source中已包含VersionName则原样返回，否则在utm_source后追加VersionName。
     */
    private static String rewriteUtmSource(Uri url, String rawUrl) {
        String rawUtmSource = url.getQueryParameter("utm_source");
        if (!TextUtils.isEmpty(rawUtmSource)) {
            String newUtmSource = UtmSourceMapper.getInstance().map(rawUtmSource);
            // Example: utm_source abc mapped to xyz with version 2.1 gives utm_source=xyz_2.1; if
            // the mapped value already contains 2.1, rawUrl is returned without applying the
            // mapping at all.
            if (newUtmSource.contains(AppContext.getVersionName())) {
                return rawUrl;
            }
            Uri newUri = UriUtils.replaceQueryParameter(rawUrl, "utm_source", newUtmSource + "_" + AppContext.getVersionName());
            if (newUri != null) {
                return newUri.toString();
            }
        }
        return rawUrl;
    }
}
