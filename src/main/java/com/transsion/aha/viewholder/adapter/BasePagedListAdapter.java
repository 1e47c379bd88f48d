/*
 * Serves the same adapter contract over paged data. The PagedListAdapter base holds the list and
 * applies updates computed with the given DiffUtil callback. Every framework callback, the shown
 * count and the view types go through the shared AdapterHelper. bindStatus hands a LoadState to
 * the helper together with this adapter. Row edits through ICommonAdapter only send notifications;
 * the data itself changes only when a new paged list is submitted.
 */
package com.transsion.aha.viewholder.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import com.transsion.aha.viewholder.bean.WrapData;
import com.transsion.aha.viewholder.vh.DispatchVH;

import androidx.paging.PagedListAdapter;

import java.util.Collections;
import java.util.List;

import lib.base.core.state.LoadState;

import net.calnevio.store.viewcomponent.ViewContext;

@SuppressWarnings({"unused"})
public class BasePagedListAdapter extends PagedListAdapter<WrapData<?>, DispatchVH>
        implements ICommonAdapter<WrapData<?>> {
    private final ViewContext context;
    protected final AdapterHelper helper;

    public BasePagedListAdapter(
            ViewContext context,
            final DiffUtil.ItemCallback<WrapData<?>> diffCallback,
            AdapterHelper helper) {
        // The diff callback decides which entries count as the same item and the same content when
        // a new paged list arrives.
        super(diffCallback);
        this.context = context;
        this.helper = helper;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        helper.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public WrapData<?> getItem(int position) {
        // Can return null for a placeholder slot. Reading a position also tells the paged list
        // which position was accessed, which can trigger loading nearby.
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return helper.getItemCount(this);
    }

    @Override
    public WrapData<?> getStatusData(int position) {
        return helper.getStatusData(position);
    }

    @Override
    public boolean hasStatus(int position) {
        return helper.hasStatus(position);
    }

    @Override
    public Integer getStatusKey(@Nullable LoadState loadState) {
        return helper.getStatusKey(loadState);
    }

    public void bindStatus(@NonNull LoadState loadState) {
        helper.bindStatus(this, loadState);
    }

    @NonNull
    @Override
    public DispatchVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return helper.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull DispatchVH holder, int position) {
        helper.onBindViewHolder(this, holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(
            @NonNull DispatchVH holder, int position, @NonNull List<Object> payloads) {
        helper.onBindViewHolder(this, holder, position, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull DispatchVH holder) {
        helper.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        helper.onAttachedToRecyclerView(recyclerView);
    }

    // region >> customize

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return helper.getRecycledViewPool();
    }

    // 视图类型由 AdapterHelper 决定
    @Override
    public final int getItemViewType(int position) {
        return helper.getItemViewType(this, position);
    }

    @Override
    public ViewContext getContext() {
        return context;
    }

    @NonNull
    @Override
    public IChanger getChanger() {
        return this;
    }

    @Override
    public int getItemType(int position) {
        // Uses super.getItem, which can be null for placeholders; those rows report type 0.
        final WrapData<?> item = super.getItem(position);
        return item != null ? item.type : 0;
    }

    @Override
    public void removeItem(int position, @Nullable Object ignore) {
        // Only notifyItemRemoved(position) is called; the paged data is not changed, and the payload is ignored.
        notifyItemRemoved(position);
    }

    @Override
    public void changeItem(int position, @Nullable Object payload) {
        // A null payload gives a full rebind; otherwise the payload reaches the payload-aware
        // onBindViewHolder.
        if (payload == null) {
            notifyItemChanged(position);
        } else {
            notifyItemChanged(position, payload);
        }
    }

    @Override
    public int getDataCount() {
        // Uses super.getItemCount(), because getItemCount() in this class returns the helper's count instead.
        return super.getItemCount();
    }
    // endregion
}
