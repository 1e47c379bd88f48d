/*
 * Load-more adapter that swaps the generic no-data footer for a turntable-specific layout. All
 * three overrides must agree on that layout id. getStatusLayoutId selects it for NO_DATA,
 * createItem builds its list item, and isLoadStatusViewType marks it as a status row. Every other
 * status falls through to LoadMoreAdapter.
 */
package net.calnevio.store.view.adapter.vh;

import android.os.Handler;

import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.LoadMoreAdapter;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;
import net.calnevio.store.publicinterface.LoadStatus;

public class LoadStatusAdapter2 extends LoadMoreAdapter {
    public LoadStatusAdapter2(Handler handler, Runnable r, boolean loadMoreEnabled2, boolean force) {
        super(handler, r, loadMoreEnabled2, force);
    }

    @Override
    public ListItem<?> createItem(int layoutIdRes) {
        // The no-data item carries a LoadStatusInfo with no content, wrapped through
        // RequestFactory.create with null extras.
        if (layoutIdRes == R.layout.vh_turntable_list_no_data) {
            LoadStatusInfo info = new LoadStatusInfo(null);
            return new ListItem<>(layoutIdRes, RequestFactory.create(info, null, null));
        }
        return super.createItem(layoutIdRes);
    }

    @Override
    public Integer getStatusLayoutId(LoadStatus status) {
        if (status == LoadStatus.NO_DATA) {
            return R.layout.vh_turntable_list_no_data;
        }
        return super.getStatusLayoutId(status);
    }

    @Override
    public boolean isLoadStatusViewType(int layoutIdRes) {
        // Without this check the custom no-data layout would not be counted as a status view type.
        return layoutIdRes == R.layout.vh_turntable_list_no_data || super.isLoadStatusViewType(layoutIdRes);
    }
}
