package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseStatFragment;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.bean2.AllPlayedTabInfo;
import net.calnevio.store.viewmodel.ItemListViewModel;

/**
 * One tab of the played games: the games of the tab's type ("key.data" AllPlayedTabInfo, its
 * tabPosition is the type) from the local play records, newest first.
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
        int type = tabInfo == null ? 4 : tabInfo.tabPosition;
        new ViewModelProvider(this).get(ItemListViewModel.class).loadItems(type)
                .observe(getViewLifecycleOwner(), items -> adapter.setItems(items == null ? new java.util.ArrayList<>() : items));
    }

    @Override
    public String getName2() {
        return tabInfo == null ? "AllPlayed" : tabInfo.tabName;
    }
}
