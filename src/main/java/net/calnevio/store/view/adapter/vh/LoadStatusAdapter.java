/*
 * Footer adapter for load states that adds an offline status row and tries prefetched views before
 * inflating. getStatusLayoutId picks the home_load_all_data_staus layout when there is no network,
 * no home cache, and the state is LOAD_ALL_DATA or LOAD_MORE_FAIL. createItem and
 * isLoadStatusViewType accept that layout id as a view type, and every other case is handled by
 * LoadMoreAdapter.
 */
package net.calnevio.store.view.adapter.vh;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.feed.registry.ViewHolders;
import list.ListItem;
import viewholder.TypedViewHolder;
import network.NetworkMonitor;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.LoadMoreAdapter;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;
import net.calnevio.store.bean.HomeDataRecord;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.widget.ViewPrefetcher;

public class LoadStatusAdapter extends LoadMoreAdapter {
    public LoadStatusAdapter(Handler handler, Runnable retry, boolean newStyle, boolean status) {
        super(handler, retry, newStyle, status);
    }

    @Override
    public ListItem<?> createItem(int viewType) {
        if (viewType == R.layout.home_load_all_data_staus) {
            // The offline row's item wraps a LoadStatusInfo built from null, not real status data.
            return new ListItem<>(viewType, RequestFactory.create(new LoadStatusInfo(null), null, null));
        }
        return super.createItem(viewType);
    }

    @Override
    public Integer getStatusLayoutId(LoadStatus status) {
        // -1: no network connection
        if (NetworkMonitor.getNetType() == -1 && (status == LoadStatus.LOAD_ALL_DATA || status == LoadStatus.LOAD_MORE_FAIL) && !HomeDataRecord.hasCache()) {
            return R.layout.home_load_all_data_staus;
        }
        return super.getStatusLayoutId(status);
    }

    @Override
    public boolean isLoadStatusViewType(int viewType) {
        // The offline layout must count as a status view type here too, or it would not be
        // recognised as a footer row.
        return viewType == R.layout.home_load_all_data_staus || super.isLoadStatusViewType(viewType);
    }

    @Override
    public TypedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is mapped to a layout id; if the prefetcher holds a ready view for that
        // layout it is wrapped directly, and otherwise the base adapter creates the holder.
        int layoutId = ViewHolders.getLayoutId(viewType);
        View v = ViewPrefetcher.obtainView(layoutId);
        if (v != null) {
            return new TypedViewHolder(viewType, v);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
