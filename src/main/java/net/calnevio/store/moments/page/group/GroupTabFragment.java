package net.calnevio.store.moments.page.group;

import androidx.fragment.app.Fragment;

import net.calnevio.store.moments.bean.GroupTabSource;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;
import net.calnevio.store.moments.ui.list.MomentsListFragment;

/** The posts of a forum (group) under its page's header: a moments list of the group the source names. */
public final class GroupTabFragment {
    private GroupTabFragment() {
    }

    public static Fragment newInstance(GroupTabSource source) {
        MomentsTabItemInfo info = new MomentsTabItemInfo();
        info.id = source.sourceId;
        info.tabName = source.sourceUrl;
        return MomentsListFragment.newInstance(info);
    }
}
