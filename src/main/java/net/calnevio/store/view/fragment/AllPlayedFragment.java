/*
 * One played-games tab listing the records of one type from the activity-scoped
 * PlayedRecordViewModel. parseArguments reads the tab info, and getLayoutId hands over a ready
 * RecyclerView instead of a layout id. initView attaches an AhaListAdapter. observeData subscribes
 * to the type's records and then asks the view model to load them. Each emission replaces the
 * whole list, and getName2 falls back to "AllPlayed" when no tab info was given.
 */
package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseStatFragment;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.bean2.AllPlayedTabInfo;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;

import java.util.ArrayList;
import java.util.List;

import app.feed.registry.BottomLayoutIds;
import common.app.core.viewmodel.PlayedRecordViewModel;
import list.ListItem;
import viewmodel.ViewModels;

/**
 * One tab of the played games: the games of the tab's type ("key.data" AllPlayedTabInfo, its
 * tabPosition is the type: 4 all, 0 Android, 2 instant) from the host's PlayedRecordViewModel,
 * newest first.
 */
public class AllPlayedFragment extends BaseStatFragment {
    private AllPlayedTabInfo tabInfo;
    protected AhaListAdapter adapter;

    @Override
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        tabInfo = arguments == null ? null : arguments.getParcelable("key.data");
        return false;
    }

    @Override
    public Object getLayoutId() {
        // The view built here is the one initView casts back to RecyclerView, so the two must stay
        // in step.
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        return recyclerView;
    }

    @Override
    public void initView(View view) {
        adapter = new AhaListAdapter(this, null);
        ((RecyclerView) view).setAdapter(adapter);
    }

    @Override
    public void observeData() {
        // With no tab info the type falls back to 4, matching the "AllPlayed" default name in
        // getName2.
        int type = tabInfo == null ? 4 : tabInfo.tabPosition;
        // The view model is scoped to the activity, so all tabs share one instance and each asks
        // for its own type.
        PlayedRecordViewModel viewModel = ViewModels.of(requireActivity()).get(PlayedRecordViewModel.class);
        // Observing with the view lifecycle owner stops updates once the view is destroyed and
        // avoids stacking observers when the view is recreated.
        viewModel.getRecords(type).observe(getViewLifecycleOwner(), records -> {
            List<ListItem<?>> items = new ArrayList<>();
            for (Game game : Game.gameTableToGame(records)) {
                // The rank is taken before the item is added, so it is 1-based: the first game
                // gets 1, the second 2.
                items.add(new ListItem<>(BottomLayoutIds.commonListItem, RequestFactory.create(game, items.size() + 1, null)));
            }
            adapter.setItems(items);
        });
        // A load is requested every time observeData runs, not only the first time.
        viewModel.load(type);
    }

    @Override
    public String getName2() {
        return tabInfo == null ? "AllPlayed" : tabInfo.tabName;
    }
}
