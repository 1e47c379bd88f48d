package com.transsion.aha.viewholder.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.bean.WrapData;
import com.transsion.aha.viewholder.viewpool.PreCreateRecycledViewPool;
import com.transsion.aha.viewholder.viewpool.ViewHolderFactory;
import com.transsion.aha.viewholder.vh.DispatchVH;

import java.util.List;
import java.util.Map;

import lib.base.core.state.LoadState;

/**
 * Shared work of BaseAdapter and BasePagedListAdapter: creates and binds DispatchVH rows, and
 * adds one status row (loading, no data, failed ...) after the data rows while a load state
 * with a status key is bound.
 */
public class AdapterHelper {
    private final PreCreateRecycledViewPool pool;
    /** Load state to the view type of its status row; a state without a key shows no row. */
    private final Map<LoadState, Integer> statusKeys;
    @Nullable private WrapData<LoadState> status;
    private int dataCount;

    public AdapterHelper(@Nullable PreCreateRecycledViewPool pool, @NonNull Map<LoadState, Integer> statusKeys) {
        this.pool = pool;
        this.statusKeys = statusKeys;
    }

    public int getItemCount(ICommonAdapter<?> adapter) {
        dataCount = adapter.getDataCount();
        return dataCount + (status == null ? 0 : 1);
    }

    public boolean hasStatus(int position) {
        return status != null && position == dataCount;
    }

    @Nullable
    public WrapData<?> getStatusData(int position) {
        return hasStatus(position) ? status : null;
    }

    @Nullable
    public Integer getStatusKey(@Nullable LoadState loadState) {
        return loadState == null ? null : statusKeys.get(loadState);
    }

    public int getItemViewType(ICommonAdapter<?> adapter, int position) {
        return hasStatus(position) ? status.type : adapter.getItemType(position);
    }

    public void bindStatus(ICommonAdapter<?> adapter, @NonNull LoadState loadState) {
        final Integer key = getStatusKey(loadState);
        final boolean had = status != null;
        status = key == null ? null : new WrapData<>(key, loadState);
        final int position = adapter.getDataCount();
        if (had && status == null) {
            adapter.notifyItemRemoved(position);
        } else if (status != null) {
            if (had) {
                adapter.changeItem(position, null);
            } else if (adapter instanceof RecyclerView.Adapter) {
                ((RecyclerView.Adapter<?>) adapter).notifyItemInserted(position);
            }
        }
    }

    @NonNull
    public DispatchVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderFactory.create(parent, viewType);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(ICommonAdapter<?> adapter, DispatchVH holder, int position, List<Object> payloads) {
        final WrapData data = hasStatus(position) ? status : (WrapData) adapter.getItem(position);
        holder.bind(adapter, null, data, payloads);
    }

    public void onViewRecycled(DispatchVH holder) {
        holder.onRecycled();
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (pool != null) {
            recyclerView.setRecycledViewPool(pool);
        }
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        for (int i = 0, n = recyclerView.getChildCount(); i < n; i++) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (vh instanceof DispatchVH) {
                ((DispatchVH) vh).clear();
            }
        }
    }

    @Nullable
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return pool;
    }
}
