package net.calnevio.store.ahacomponent;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class AttrRes {

    private AttrRes() {
    }

    public static final int colorPrimary = R.attr.colorPrimary;
}
