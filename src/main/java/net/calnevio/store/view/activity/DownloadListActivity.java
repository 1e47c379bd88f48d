/*
 * Lists downloads in a RecyclerView under a titled toolbar, filled from LivePlusViewModel's
 * list-data LiveData. initViews creates the adapter before loadDownloads starts observing, and
 * each emission replaces the adapter's items.
 */
package net.calnevio.store.view.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.viewmodel.LivePlusViewModel;
import list.ListItem;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.ItemAdapter;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.view.widget.decoration.DividerDecoration;

/**
 * The activity that shows the downloads.
 */
public class DownloadListActivity extends BaseActivity {
    private ItemAdapter adapter;

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.downloads);
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAdapter(this, null);
        recyclerView.setAdapter(adapter);
        final int dimenBetweenListItem = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        // The decoration receives the download-record and downloading-record layouts, the divider
        // colour, a 1.0F value, and the 8dp spacing converted to pixels.
        final DividerDecoration decoration = new DividerDecoration(
                new int[]{R.layout.layout_download_record, R.layout.vh_downloading_record},
                getResources().getColor(R.color.divider_color),
                1.0F,
                dimenBetweenListItem);
        recyclerView.addItemDecoration(decoration);
    }

    private void loadDownloads() {
        final LivePlusViewModel model = ViewModels.of(this).get(LivePlusViewModel.class);

        model.getListData().observe(this, new Observer<List<ListItem<?>>>() {
            @Override
            public void onChanged(List<ListItem<?>> items) {
                if (adapter != null) {
                    // Each emitted list replaces the whole item set of the adapter.
                    adapter.setItems(items);
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_download);
        initViews();

        // Called after initViews so the adapter exists by the time data arrives.
        loadDownloads();
    }
}
