/*
 * Builds a list page on ContextHolder's lifecycle. initStat reports exposure when the page is
 * created. initViews lets the subclass configure the RecyclerView and attaches a new adapter.
 * loadData, which ContextHolder calls after initViews, binds the fragment-scoped model's rows to
 * that adapter and starts the load.
 */
package net.calnevio.store.ahacomponent.view;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.core.stats.StatPage;
import base.adapter.list.core.item.ItemData;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.CategoryAdapter;
import net.calnevio.store.ahacomponent.ListConfig;
import net.calnevio.store.ahacomponent.list.BaseListModel;

/**
 * A list page: the rows of the model getItemClass() names, loaded for the page's arguments, in a
 * RecyclerView that the subclass lays out; its exposure statistics start with the page.
 */
public abstract class BaseListFragment extends ContextHolder {
    /**
     * Created in initViews; the observer set up in loadData uses it, so initViews must run first.
     */
    private CategoryAdapter adapter;

    protected abstract void setupRecyclerView(RecyclerView recyclerView, ListConfig config);

    protected abstract Class<? extends BaseListModel> getItemClass();

    protected void reportExposure() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public String getPageName() {
        // Pages that implement StatPage supply their own statistics name; other pages use the
        // class's simple name.
        return this instanceof StatPage ? ((StatPage) this).getStatPageName() : getClass().getSimpleName();
    }

    @Override
    protected void initStat() {
        reportExposure();
    }

    @Override
    protected void initViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        setupRecyclerView(recyclerView, new ListConfig(getArguments()));
        adapter = new CategoryAdapter(this, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        BaseListModel model = new ViewModelProvider(this).get(getItemClass());
        // Observed with the view's lifecycle, so rows stop arriving once the view is destroyed,
        // while ViewModelProvider keeps the model for the fragment.
        model.getItems().observe(getViewLifecycleOwner(), new Observer<List<ItemData<?>>>() {
            @Override
            public void onChanged(List<ItemData<?>> rows) {
                adapter.setItems(rows);
            }
        });
        // Missing arguments are loaded as an empty Bundle, never as null.
        model.load(getArguments() == null ? new android.os.Bundle() : getArguments());
    }
}
