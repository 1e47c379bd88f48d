/*
 * Base binder for rows that must stretch across every column of a staggered grid: on bind it marks
 * the item view as full-span and does nothing else, and HorizontalListVH calls this bindData
 * first.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;

public abstract class FullSpanViewHolder<T> extends BaseItemBinder<T> {
    public FullSpanViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory factory,
                         DataWrapper<T> dataWrapper, T data,
                         List<Object> payloads) {
        // Data, model and payloads are all ignored here; the span flag is the only work done on
        // bind.
        applyFullSpan(itemView);
    }

    protected void applyFullSpan(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Only staggered-grid layout params carry a span flag, so under any other layout manager
        // this method makes no change.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

}
