package net.calnevio.store.ahacomponent;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class StringResources {

    private StringResources() {
    }

    public static final int app_toolbar_title = R.string.app_toolbar_title;
}
