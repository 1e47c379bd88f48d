/*
 * Parses text into android.net.Uri and compares URIs at several levels of strictness, from host
 * only, through host and path, to the full URI. normalize feeds isSameUrl, trimSlash lets a path
 * with and without a trailing slash compare equal, and the query helpers rebuild hierarchical URIs
 * through Uri.Builder while leaving opaque ones alone.
 */
package net.calnevio.store.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Objects;

/**
 * Parsing and comparing URIs.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** The URI, or null for empty text. */
    public static Uri parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url.trim());
    }

    public static String getHost(String url) {
        Uri uri = parse(url);
        return uri == null ? null : uri.getHost();
    }

    /** Lower-case scheme and host, without the fragment. */
    public static Uri normalize(Uri uri) {
        Uri.Builder builder = uri.buildUpon().fragment(null);
        if (uri.getScheme() != null) {
            builder.scheme(uri.getScheme().toLowerCase(Locale.US));
        }
        if (uri.getEncodedAuthority() != null) {
            builder.encodedAuthority(uri.getEncodedAuthority().toLowerCase(Locale.US));
        }
        return builder.build();
    }

    public static boolean isSameHost(Uri a, Uri b) {
        // Host comparison ignores case; a URI without a host, such as a relative one, never
        // matches.
        return a != null && b != null && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost());
    }

    /** Same host and path, whatever the query and fragment. */
    public static boolean isSamePage(Uri a, Uri b) {
        return isSameHost(a, b) && TextUtils.equals(trimSlash(a.getPath()), trimSlash(b.getPath()));
    }

    /** Same scheme, authority and path: a content URI and the same URI with another query. */
    public static boolean matches(Uri a, Uri b) {
        // Unlike isSameUrl, scheme and authority compare case-sensitively here, and the query is
        // ignored.
        return a != null && b != null && Objects.equals(a.getScheme(), b.getScheme())
                && Objects.equals(a.getAuthority(), b.getAuthority())
                && TextUtils.equals(trimSlash(a.getPath()), trimSlash(b.getPath()));
    }

    public static boolean isSameUri(Uri a, Uri b) {
        // Uri equality compares the full string form, so case, query order and fragment all count.
        return Objects.equals(a, b);
    }

    /** Equal once normalized, so only the fragment and the case of scheme and host may differ. */
    public static boolean isSameUrl(Uri a, Uri b) {
        if (a == null || b == null) {
            return a == b;
        }
        return normalize(a).equals(normalize(b));
    }

    public static Uri replaceQueryParameter(String url, String key, String value) {
        Uri uri = parse(url);
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        // Every existing value of key is dropped and one is appended at the end: "?a=1&k=2&b=3"
        // with k=9 becomes "?a=1&b=3&k=9". Opaque URIs such as "mailto:x" give null.
        return removeQueryParameter(uri, key).buildUpon().appendQueryParameter(key, value).build();
    }

    public static Uri removeQueryParameter(Uri uri, String key) {
        if (uri.isOpaque()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        // Names come in order of first occurrence and each name's values are re-added together, so
        // "?a=1&b=2&a=3" comes back as "?a=1&a=3&b=2".
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        return builder.build();
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
