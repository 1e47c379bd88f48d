package net.calnevio.store.ahacomponent;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class LayoutResources {

    private LayoutResources() {
    }

    public static final int activity_topic_list = R.layout.activity_topic_list;
}
