/*
 * Shows one messages tab as a list. The tab index comes in through the arguments, and initView
 * asks this fragment's MomentsMessageViewModel for that tab's messages and puts each delivered
 * list in the adapter.
 */
package net.calnevio.store.moments.ui.list;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.base.core.state.LoadState;
import list.ListItem;
import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.moments.viewmodel.MomentsMessageViewModel;
import net.calnevio.store.viewcomponent.BaseViewFragment;
import viewmodel.ViewModels;

/** One tab of the messages page (likes, comments or game dynamics), from its own MomentsMessageViewModel. */
public class MomentsMessageFragment extends BaseViewFragment {
    private static final String KEY_TAB = "key.data";
    private int tab;
    private RecyclerView recyclerView;

    public static MomentsMessageFragment newInstance(int tab) {
        MomentsMessageFragment fragment = new MomentsMessageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getName2() {
        return "MomentsMessage";
    }

    @Override
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        // Missing arguments fall back to tab 0. The method always returns false.
        tab = arguments == null ? 0 : arguments.getInt(KEY_TAB);
        return false;
    }

    @Override
    public Object getLayoutId() {
        // The list view is made in code as the content view, and initView needs this field to be
        // set first.
        recyclerView = new RecyclerView(requireContext());
        return recyclerView;
    }

    @Override
    public void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Built with null as its second argument, so no diff callback is given here.
        final PagedItemAdapter<ListItem<?>> adapter = new PagedItemAdapter<>(this, null);
        recyclerView.setAdapter(adapter);
        ViewModels.of(this).get(MomentsMessageViewModel.class).getMessages(tab).observe(getViewLifecycleOwner(), new Observer<List<ListItem<?>>>() {
            @Override
            public void onChanged(List<ListItem<?>> rows) {
                adapter.setItems(rows);
                // Each delivery replaces the whole list and marks the load as having all data, so
                // every list counts as complete and no further pages are shown.
                adapter.setLoadState(LoadState.LOAD_ALL_DATA);
            }
        });
    }
}
