package net.calnevio.store.viewcomponent;

import net.calnevio.store.view.activity.PagedListListActivity;

/**
 * The screen that shows a paged list by its id: every list id of a bean.PagedListArgument (topic,
 * category and the tag kinds) is listed by PagedListListActivity, which reads the argument itself.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static Class<?> getTargetClass(int id) {
        return PagedListListActivity.class;
    }
}
