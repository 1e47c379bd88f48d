package net.calnevio.store.runtime.util;

/**
 * Maps the utm_source of a game URL to the source name the app sends on. The app names no source
 * under another name, so each source maps to itself.
 */
public final class UtmSourceMapper {
    private static final UtmSourceMapper INSTANCE = new UtmSourceMapper();

    public static UtmSourceMapper getInstance() {
        return INSTANCE;
    }

    public String map(String source) {
        return source;
    }
}
