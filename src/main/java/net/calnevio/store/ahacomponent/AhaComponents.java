package net.calnevio.store.ahacomponent;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Values the app's requests share: the device's time zone and the common query parameters.
 */
public final class AhaComponents {

    /**
     * Gives the signed-in user's token.
     */
    public interface TokenProvider {
        String getToken();
    }

    private AhaComponents() {
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * A new map each time, so callers may add their own parameters.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("country", CountryProvider.getCountry());
        params.put("language", CountryProvider.getLanguage());
        return params;
    }
}
