/*
 * Shows a download page as a vertical list whose first row is always the vh_dl_fm_top header.
 * initView starts the list with the header and an initial-loading row. bindData then observes
 * LivePlusViewModel's list data, and updateList rebuilds the rows on each change. It keeps the
 * header first and adds a no-data row when the data is null or empty.
 */
package net.calnevio.store.view.fragment;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseStatFragment;
import list.ListItem;
import app.feed.registry.CommonViewTypes;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;
import net.calnevio.store.viewmodel.LivePlusViewModel;

public class DownloadFragment extends BaseStatFragment {
    private AhaListAdapter adapter;
    /**
     * Built once in initView and reused by every updateList call, so the header row keeps the same
     * item instance.
     */
    private ListItem<?> topItem;

    /**
     * Builds a row of the no-data view type that wraps an empty LoadStatusInfo.
     */
    private static ListItem<?> createLoadingItem() {
        DataWrapper dataWrapper = RequestFactory.create(new LoadStatusInfo(null), 1, null);
        ListItem item = new ListItem<>(CommonViewTypes.noDataViewType, dataWrapper);
        return item;
    }

    private void updateList(List<ListItem<?>> items) {
        int size = items == null ? 0 : items.size();
        // A non-empty list gets the top row inserted at index 0 of a copy of the list received, so 3 items
        // become 4 rows. A null or empty list becomes the top row plus a no-data row.
        if(size > 0) {
            // Copying leaves the list held by the view model unchanged.
            items = new ArrayList<>(items);
            items.add(0, topItem);
        } else {
            items = new ArrayList<>(1);
            items.add(topItem);
            items.add(createLoadingItem());
        }
        adapter.submitList(items);
    }

    @Override
    public void bindData() {
        // The provider is scoped to this fragment, so the view model lasts as long as the fragment
        // does.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        LivePlusViewModel plusViewModel = viewModelProvider.get(LivePlusViewModel.class);
        plusViewModel.getListData()
                .observe(this, items -> updateList(items));
    }

    @Override
    public void initView(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<ListItem<?>> items = new ArrayList<>(1);
        // The header wraps a plain Object, so its row carries no data of its own.
        DataWrapper dataWrapper = RequestFactory.create(new Object(), 1, null);
        topItem = new ListItem(R.layout.vh_dl_fm_top, dataWrapper);
        DataWrapper loadingWrapper = RequestFactory.create(new LoadStatusInfo(null), 1, null);
        ListItem item = new ListItem<>(CommonViewTypes.initLoadingViewType, loadingWrapper);
        items.add(topItem);
        items.add(item);
        adapter = new AhaListAdapter(this, null);
        adapter.submitList(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public String getLabel() {
        return "Download";
    }

    @Override
    public String getAlias() {
        return "Download";
    }
}
