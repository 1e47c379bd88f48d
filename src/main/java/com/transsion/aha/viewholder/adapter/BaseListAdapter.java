package com.transsion.aha.viewholder.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.feed.registry.ViewHolderHostAdapter;
import list.ListItem;
import listmodel.ProfileEvent;
import net.calnevio.store.ahacomponent.LoadMoreAdapter;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.viewcomponent.ViewContext;
import viewholder.TypedViewHolder;

/**
 * A list of items of registered view types on a page, with one load-status row after the data
 * rows. A plain list is diffed with AsyncListDiffer; a PagedList with AsyncPagedListDiffer, so
 * binding a row loads the pages around it.
 */
public class BaseListAdapter extends ViewHolderHostAdapter {

    /** Items are the same when they are one object or carry the same type and equal data. */
    private static final DiffUtil.ItemCallback<ListItem<?>> SAME_ITEM = new DiffUtil.ItemCallback<ListItem<?>>() {
        @Override
        public boolean areItemsTheSame(@NonNull ListItem<?> oldItem, @NonNull ListItem<?> newItem) {
            return oldItem == newItem || (oldItem.type == newItem.type && Objects.equals(oldItem.data, newItem.data));
        }

        @Override
        public boolean areContentsTheSame(@NonNull ListItem<?> oldItem, @NonNull ListItem<?> newItem) {
            return areItemsTheSame(oldItem, newItem);
        }
    };

    private final LoadMoreAdapter loadMore;
    private final AsyncListDiffer<ListItem<?>> differ;
    private final AsyncPagedListDiffer<ListItem<?>> pagedDiffer;
    private boolean paged;
    private ListItem<?> statusItem;
    /** The plain list last handed to the differ, which may not be shown yet. */
    private List<ListItem<?>> submitted = Collections.emptyList();

    public BaseListAdapter(ViewContext context, LoadMoreAdapter loadMore) {
        this(context, new AsyncDifferConfig.Builder<>(SAME_ITEM)
                .setBackgroundThreadExecutor(loadMore.getExecutor()).build(), loadMore);
    }

    public BaseListAdapter(ViewContext context, AsyncDifferConfig<ListItem<?>> config, LoadMoreAdapter loadMore) {
        super(context);
        this.loadMore = loadMore;
        ListUpdateCallback callback = new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                // The first rows of an empty list take the status row's place at the top and push
                // it down, so the list stays at its start rather than on the status row.
                if (statusItem != null && count > 0 && count == getDataCount()) {
                    notifyItemChanged(0);
                    notifyItemRangeInserted(1, count);
                } else {
                    notifyItemRangeInserted(position, count);
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position, count, payload);
            }
        };
        differ = new AsyncListDiffer<>(callback, config);
        pagedDiffer = new AsyncPagedListDiffer<>(callback, config);
    }

    /** Diffs the list against the shown one and shows it. */
    public void submitList(List<? extends ListItem<?>> list) {
        if (paged) {
            pagedDiffer.submitList(null);
            paged = false;
        }
        List<ListItem<?>> copy = list == null ? null : new ArrayList<>(list);
        submitted = copy == null ? Collections.emptyList() : copy;
        differ.submitList(copy);
    }

    public void submitList(PagedList<ListItem<?>> list) {
        if (!paged) {
            differ.submitList(null);
            paged = true;
        }
        pagedDiffer.submitList(list);
    }

    /** Shows the list at once, without diffing. */
    public void setItems(List<? extends ListItem<?>> list) {
        submitList((List<? extends ListItem<?>>) null);
        submitList(list);
    }

    /**
     * Applies a change to the shown (plain) list: type 0 replaces it, 1 overwrites the rows from
     * position, 2 inserts the rows at position (at the end for a position outside the list).
     */
    public void applyEvent(ProfileEvent event) {
        List<ListItem<?>> rows = new ArrayList<>(paged ? Collections.emptyList() : submitted);
        List<ListItem<?>> items = event.items == null ? Collections.emptyList() : event.items;
        if (event.type == 0) {
            rows = new ArrayList<>(items);
        } else if (event.type == 1) {
            for (int i = 0; i < items.size() && event.position + i < rows.size(); i++) {
                rows.set(event.position + i, items.get(i));
            }
        } else if (event.type == 2) {
            int at = event.position >= 0 && event.position <= rows.size() ? event.position : rows.size();
            rows.addAll(at, items);
        } else {
            return;
        }
        submitList(rows);
    }

    /** Shows the status row of the status at the end of the list, or none. */
    public void setLoadStatus(LoadStatus status) {
        Integer viewType = getStatusLayout(status);
        ListItem<?> item = viewType == null ? null : loadMore.createItem(viewType);
        boolean had = statusItem != null;
        statusItem = item;
        notifyStatusRow(had, item != null, getDataCount());
    }

    /** The status row's view type for the status, or null for none; adapters may narrow it. */
    public Integer getStatusLayout(LoadStatus status) {
        return loadMore.getStatusLayoutId(status);
    }

    public int getDataCount() {
        return paged ? pagedDiffer.getItemCount() : differ.getCurrentList().size();
    }

    public List<ListItem<?>> getCurrentList() {
        if (paged) {
            PagedList<ListItem<?>> list = pagedDiffer.getCurrentList();
            return list == null ? Collections.emptyList() : list;
        }
        return differ.getCurrentList();
    }

    public ListItem<?> getItem(int position) {
        if (statusItem != null && position == getDataCount()) {
            return statusItem;
        }
        return paged ? pagedDiffer.getItem(position) : differ.getCurrentList().get(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (statusItem != null ? 1 : 0);
    }

    @Override
    protected ListItem<?> itemAt(int position) {
        return getItem(position);
    }

    @NonNull
    @Override
    public TypedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return loadMore.onCreateViewHolder(parent, viewType);
    }
}
