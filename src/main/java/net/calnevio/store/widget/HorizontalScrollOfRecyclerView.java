/*
 * A horizontally scrolling RecyclerView that creates a single ItemAdapter on the first setData and
 * then only swaps its items. When the host also implements ViewPoolProvider, its shared view pool
 * is used so holders can be recycled across lists. setSpacing and setSpacingAndEdges install a
 * horizontal LinearLayoutManager and add a SpaceItemDecoration that pads only the first and last
 * items. Each call to either method adds one more decoration.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.ViewHolderHost;
import base.adapter.list.core.item.ItemData;

import java.util.List;

import net.calnevio.store.view.adapter.base.ItemAdapter;
import net.calnevio.store.view.adapter.base.ViewPoolProvider;

public class HorizontalScrollOfRecyclerView extends RecyclerView {

    private ItemAdapter adapter;

    public HorizontalScrollOfRecyclerView(Context context) {
        super(context);
    }

    public HorizontalScrollOfRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollOfRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(ViewHolderHost handler, List<ItemData<?>> list) {
        // The adapter is built from the host's holder factory once; the shared pool is also
        // applied only on this first call.
        if (adapter == null) {
            adapter = new ItemAdapter(handler.getHolderFactory(), null);
            setAdapter(adapter);
            if (handler instanceof ViewPoolProvider) {
                final RecycledViewPool pool = ((ViewPoolProvider) handler).getSharedViewPool();
                if (pool != null) {
                    setRecycledViewPool(pool);
                }
            }
        }
        adapter.setItems(list);
    }

    public void clearData(){
        if (adapter != null){
            // Passes null to the adapter; before any setData call there is no adapter and this
            // does nothing.
            adapter.setItems(null);
        }
    }
    /**
     * The edge padding equals the spacing here; setSpacingAndEdges lets the two differ.
     */
    public void setSpacing(int space){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.c(true);
        linearLayoutManager.f(1);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(new SpaceItemDecoration(space));
    }

    public void setSpacingAndEdges(int space, int edgePadding) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.c(true);
        linearLayoutManager.f(1);
        setLayoutManager(linearLayoutManager);
        addItemDecoration(new SpaceItemDecoration(space,edgePadding));
    }

    /**
     * Adds leading padding to the first item and trailing space to the last item.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration{

        /**
         * space is the trailing gap after the last item; edgePadding is the leading gap before the
         * first.
         */
        private final int space;
        private final int edgePadding;
        private SpaceItemDecoration(int space) {
            this.space = space;
            this.edgePadding = this.space;
        }

        private SpaceItemDecoration(int space,int edgePadding) {
            this.space = space;
            this.edgePadding = edgePadding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.f(view);
            boolean ltr = parent.getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_LTR;
            int left;
            int right;
            if (pos == 0){
                left = edgePadding;
                right = 0;
            } else{
                RecyclerView.Adapter a = parent.getAdapter();
                // Without an adapter the item count is unknown, so no trailing space is added.
                if (a != null && pos == a.getItemCount() - 1){
                    right = space;
                    left = 0;
                } else {
                    left = 0;
                    right = 0;
                }
            }
            // In right-to-left layouts left and right swap, so the padding stays on the leading
            // and trailing sides of the list.
            if (ltr) {
                outRect.set(left, 0, right, 0);
            } else {
                outRect.set(right, 0, left, 0);
            }
        }
    }
}
