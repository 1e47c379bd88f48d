/*
 * Gives view ids from the generated R class constant names, so code in this package reads them
 * through one class.
 */
package net.calnevio.store.ahacomponent;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ResourceIds {

    /**
     * Never instantiated; only the static ids are used.
     */
    private ResourceIds() {
    }

    public static final int key_item_type = R.id.key_item_type;
    public static final int tool_bar = R.id.tool_bar;
    public static final int my_games = R.id.my_games;
    public static final int tv_my_downs = R.id.tv_my_downs;
    public static final int fragment_container = R.id.fragment_container;
    public static final int title = R.id.title;
    public static final int back = R.id.back;
    public static final int fl_content = R.id.fl_content;
    public static final int recycler_view = R.id.recycler_view;
    public static final int login = R.id.login;
    public static final int retry = R.id.retry;
}
