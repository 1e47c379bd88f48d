package net.calnevio.store.view.fragment;

import android.os.Bundle;

import net.calnevio.store.moments.bean.GroupTabSource;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;
import net.calnevio.store.moments.ui.list.MomentsListFragment;
import net.calnevio.store.moments.viewmodel.MomentsListViewModel;
import viewmodel.ViewModels;

/** The Group tab of the app detail page: the posts of the game's forum, asked again on refresh. */
public class DetailGroupFragment extends MomentsListFragment {

    public static DetailGroupFragment newInstance(GroupTabSource source) {
        MomentsTabItemInfo info = new MomentsTabItemInfo();
        info.id = source.sourceId;
        info.tabName = source.sourceUrl;
        DetailGroupFragment fragment = new DetailGroupFragment();
        Bundle args = new Bundle();
        args.putParcelable("key.data", info);
        fragment.setArguments(args);
        return fragment;
    }

    /** Loads the posts again (once the tab is shown; before that its first load is still to come). */
    public void refresh() {
        if (isAdded()) {
            ViewModels.of(this).get(MomentsListViewModel.class).refresh();
        }
    }
}
