/*
 * A base binder for load-status rows; binding only widens the row to the full span when the layout
 * is a staggered grid.
 */
package app.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;

public class StatusViewHolder<T extends LoadStatusInfo> extends BaseItemBinder<T> {

    public StatusViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }

    /**
     * Returns false for every status row; no subclass in this package overrides it.
     */
    @Override
    public boolean shouldBind(ViewHolderHost viewHolderHost, DataWrapper<T> dataWrapper) {
        return false;
    }

    @Override
    public void bindData(ViewHolderHost viewHolderHost, RequestFactory presenter, DataWrapper<T> dataWrapper, T status, List<Object> list) {
        // status rows take the full width in staggered grids
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

}
