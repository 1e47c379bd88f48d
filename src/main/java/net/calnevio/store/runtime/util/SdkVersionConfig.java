package net.calnevio.store.runtime.util;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.context.AppContext;
import app.storage.KvStores;

/**
 * Versions of the ads JS SDK for the offline H5 pages: the version each ad config id should use,
 * from the synced "aha_adsdk_version_config" (a JSON object of config id to version), and the
 * newest version bundled in the assets as offlineAd/adsdk_&lt;version&gt;.js.
 */
public final class SdkVersionConfig {
    private static final SdkVersionConfig INSTANCE = new SdkVersionConfig();
    private static final Pattern BUNDLED = Pattern.compile("adsdk_([0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+)\\.js");

    private SdkVersionConfig() {
    }

    public static SdkVersionConfig getInstance() {
        return INSTANCE;
    }

    /** The version configured for this ad config id, or null. */
    public String getVersion(String configId) {
        String json = KvStores.defaultStore().decodeString("aha_adsdk_version_config");
        if (TextUtils.isEmpty(json) || configId == null) {
            return null;
        }
        try {
            String version = new JSONObject(json).optString(configId, null);
            return TextUtils.isEmpty(version) ? null : version;
        } catch (Exception e) {
            return null;
        }
    }

    /** The newest bundled SDK version, or null when none is bundled. */
    public String getLocalVersion() {
        String best = null;
        try {
            String[] names = AppContext.getApplication().getAssets().list("offlineAd");
            if (names == null) {
                return null;
            }
            for (String name : names) {
                Matcher matcher = BUNDLED.matcher(name);
                if (matcher.matches() && (best == null || compare(matcher.group(1), best) > 0)) {
                    best = matcher.group(1);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return best;
    }

    private static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            int diff = Integer.parseInt(pa[i]) - Integer.parseInt(pb[i]);
            if (diff != 0) {
                return diff;
            }
        }
        return pa.length - pb.length;
    }
}
