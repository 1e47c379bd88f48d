package ui.list.adapter.core;

import net.calnevio.store.moments.MomentsViewTypes;

/** Types of the holders HolderFactory makes, as their layouts. */
public final class ItemTypes {
    /** The head of a forum's page (moments.view.vh.GroupHeaderHolder). */
    public static final int GROUP_HEADER = MomentsViewTypes.GROUP_DETAIL_TOP;

    private ItemTypes() {
    }
}
