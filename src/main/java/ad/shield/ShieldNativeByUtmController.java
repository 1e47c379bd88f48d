/*
 * Decides whether to shield an ad based on the calling source carried in an Intent. The
 * constructor fills a prefix list with two defaults. It then replaces them with a JSON list from
 * the default store, but only when that parses to a non-empty list. canShieldAd reports whether
 * the source starts with any of the prefixes, ignoring case.
 */
package ad.shield;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.json2.JsonParser;
import app.storage.KvStores;

import com.google.common.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.Event;

public class ShieldNativeByUtmController {

  private static final String TAG = "ShieldNativeByUtm";

  /**
   * Evaluated once at class load, so changing the log level afterwards does not affect this class.
   */
  private static final boolean DEBUG_LOG = Log.isLoggable(TAG, Log.DEBUG);

  private final List<String> utmPrefixes = new ArrayList<>();

  public ShieldNativeByUtmController () {
    initDefaultPrefixes();
    loadPrefixesFromConfig();
    if (DEBUG_LOG) {
      Log.d(TAG, "ShieldNativeByUtmSourceController () -> "
             + utmPrefixes);
    }
  }

  private void initDefaultPrefixes() {
    utmPrefixes.add("AISearchlauncher");
    utmPrefixes.add("AISearchhola");
  }

  /**
   * Returns the value of element 15 of the Event under "extra.calling.source". It returns null
   * when the intent, event or element is missing, or when the value is empty.
   */
  private String extractCallingSource(Intent i) {
    if (i == null) {
      return null;
    }
    Event event = i.getParcelableExtra("extra.calling.source");
    if (event == null) {
      return null;
    }
    Element el = event.getElement(15);
    if (el == null || TextUtils.isEmpty(el.value)) {
      return null;
    }
    return el.value;
  }

  private void loadPrefixesFromConfig() {
    String uploadEventUrl =
        KvStores.defaultStore().decodeString("shiedNativeAdUtmPrefix");
    JsonParser jsonParse = new JsonParser();
    // A parse exception, a null result or an empty list keeps the prefixes already in place.
    try {
      List<String> prefixesFromJson = (List<String>) jsonParse.fromJson(uploadEventUrl,
                                                              new TypeToken<List<String>>() {}.getType());
      if (prefixesFromJson != null && !prefixesFromJson.isEmpty()) {
        utmPrefixes.clear();
        utmPrefixes.addAll(prefixesFromJson);
      }
    } catch (Exception e) {
      // ignore
    }
  }

  public boolean canShieldAd(Intent intent) {
    // Iterates over a copy of the list rather than the field itself.
    List<String> prefixes = new ArrayList<>(utmPrefixes);
    String utmSource = extractCallingSource(intent);
    if (DEBUG_LOG) {
      Log.d(TAG, "canShieldAd () -> utm source " + utmSource);
    }
    if (utmSource == null) {
      return false;
    }
    // Both sides are lower-cased, so "aisearchLauncher_x" matches the default "AISearchlauncher".
    String source = utmSource.toLowerCase();
    for (String prefix : prefixes) {
      if (source.startsWith(prefix.toLowerCase())) {
        return true;
      }
    }
    return false;
  }
}
