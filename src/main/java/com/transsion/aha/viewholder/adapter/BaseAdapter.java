/*
 * Keeps a RecyclerView's data rows in one flat list and turns each data update into the matching
 * RecyclerView notifications. Creating, binding, counting, typing and status handling are passed
 * to the shared AdapterHelper, with this adapter as the argument. Updates arrive as DataNotify
 * objects through applyNotify, which either replaces the whole list (flat or grouped) or
 * overwrites or inserts a range. removeItem and changeItem are the single-row paths reached
 * through ICommonAdapter and IChanger. In grouped mode the group map and the flat list hold the
 * same WrapData objects, so a removal has to update both.
 */
package com.transsion.aha.viewholder.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.bean.DataNotify;
import com.transsion.aha.viewholder.bean.WrapData;
import com.transsion.aha.viewholder.vh.DispatchVH;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import lib.base.core.state.LoadState;

import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Adapter over a flat list of WrapData. Framework callbacks go to AdapterHelper, which also sets
 * the count reported through getItemCount() and the view types. When groupedItems is non-null, items is the
 * concatenation of its lists in map order.
 */
@SuppressLint("NotifyDataSetChanged")
public class BaseAdapter extends RecyclerView.Adapter<DispatchVH>
        implements ICommonAdapter<WrapData<?>> {
    private final ViewContext context;
    protected final AdapterHelper helper;
    private final ArrayList<WrapData<?>> items = new ArrayList<>();
    /**
     * Null in flat mode. In grouped mode it is keyed by WrapData.groupId, which is the key
     * removeItem looks up. The map passed to setGroupedItems is kept as given, so removals edit
     * the caller's lists.
     */
    private LinkedHashMap<Integer, List<WrapData<?>>> groupedItems;

    public BaseAdapter(ViewContext context, AdapterHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    // region >> override

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        helper.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getDataCount() {
        // This is the data size only; getItemCount() returns whatever AdapterHelper computes for this
        // adapter.
        return items.size();
    }

    @Override
    public int getItemType(int position) {
        final WrapData<?> item = getItem(position);
        return item == null ? 0 : item.type;
    }

    @Override
    public int getItemCount() {
        return helper.getItemCount(this);
    }

    @Nullable
    @Override
    public WrapData<?> getStatusData(int position) {
        return helper.getStatusData(position);
    }

    @Override
    public boolean hasStatus(int position) {
        return helper.hasStatus(position);
    }

    @Nullable
    @Override
    public Integer getStatusKey(@Nullable LoadState loadState) {
        return helper.getStatusKey(loadState);
    }

    @NonNull
    @Override
    public DispatchVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return helper.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull DispatchVH holder, int position) {
        // The payload-less callback passes an empty list, so the helper binds through one path in
        // both cases.
        helper.onBindViewHolder(this, holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull DispatchVH holder, int position, @NonNull List<Object> payloads) {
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

    // endregion

    // region >> customize

    @Nullable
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
        // The adapter is its own changer, so changeItem calls end in the notifications below.
        return this;
    }

    @Override
    public WrapData<?> getItem(int position) {
        return items.get(position);
    }

    @Override
    public void removeItem(int position, @Nullable Object ignore) {
        if (position < 0) {
            // 数据不合法
            return;
        }
        // Read before removal, so the group lookup and list.remove work on the same object,
        // matched by equals.
        final WrapData<?> preWrapData = items.get(position);
        WrapData<?> finalWrapData = null;
        if (groupedItems != null) {
            // 分类型数据
            List<WrapData<?>> list = groupedItems.get(preWrapData.groupId);
            if (list == null) {
                return;
            }
            // Example: group [H, A] loses A and only H is left, so H is removed too and the group
            // leaves the map.
            if (list.remove(preWrapData) && list.size() == 1) {
                // 组内只剩下一个数据时，同步将该数据及其分组移除
                finalWrapData = list.get(0);
                list.remove(finalWrapData);
                groupedItems.remove(preWrapData.groupId);
            }
        }
        items.remove(position);
        // Looked up after items.remove(position), so last is an index in the already shortened
        // list, which is what the second notification needs.
        int last = finalWrapData == null ? -1 : items.indexOf(finalWrapData);
        if (last < 0) {
            // 没有需要同步移除的数据
            notifyItemRemoved(position);
        } else {
            // 同步移除 剩余的数据
            items.remove(finalWrapData);

            // 移除位置和剩余数据位置相邻时，按范围刷新
            if (last + 1 == position) {
                // Example: H at 3 and A at 4; removing 4 leaves H at last = 3, so positions 3 and
                // 4 go out as one range of 2.
                notifyItemRangeRemoved(Math.min(position, last), 2);
            } else {
                // Position is notified first, then last. Last was measured after the first
                // removal, so each index is correct at the moment it is notified.
                notifyItemRemoved(position);
                notifyItemRemoved(last);
            }
        }
    }

    @Override
    public void changeItem(int position, @Nullable Object payload) {
        if (payload == null) {
            // A null payload means a full rebind; any other value is delivered to the
            // payload-aware onBindViewHolder.
            notifyItemChanged(position);
        } else {
            notifyItemChanged(position, payload);
        }
    }

    public void applyNotify(@NonNull final DataNotify notify) {
        // RESET with non-null items is a flat reset; otherwise groups is used, so a grouped reset
        // needs groups to be set.
        if (notify.type == DataNotify.Type.RESET) {
            if (notify.items != null) {
                setItems(notify.items);
            } else {
                setGroupedItems(notify.groups);
            }
        } else if (notify.type == DataNotify.Type.CHANGE) {
            int count = notify.items == null ? 0 : notify.items.size();
            if (count <= 0) {
                return;
            }
            // CHANGE overwrites rows in place, and the whole range must fit inside the current
            // data. For example, position 2 with 3 items needs at least 5 rows; otherwise nothing
            // happens.
            final int preSize = getDataCount();
            final int endPosition = notify.position + count;
            if (endPosition > preSize) {
                return;
            }
            for (int i = 0; i < count; i++) {
                items.set(notify.position + i, notify.items.get(i));
            }
            // Because the payload is non-null, holders that are already bound can receive the
            // empty string in their payloads list.
            notifyItemRangeChanged(notify.position, count, "");
        } else if (notify.type == DataNotify.Type.INSERT) {
            final int preSize = getDataCount();
            // Out-of-range positions append: with 4 rows, position 7 or -1 inserts at 4. Only the
            // flat list grows; groupedItems keeps its lists.
            final int insertPosition =
                    notify.position >= 0 && notify.position <= preSize ? notify.position : preSize;
            insertItems(notify.items, insertPosition);
        }
    }
    // endregion

    // region >> private

    private void insertItems(@Nullable List<WrapData<?>> items, int position) {
        // Null or empty input changes nothing and sends no notification.
        final int count = items == null ? 0 : items.size();
        if (count > 0) {
            this.items.addAll(position, items);
            notifyItemRangeInserted(position, count);
        }
    }

    public void setItems(@Nullable final List<WrapData<?>> items) {
        // Copies the given entries into the adapter's own list, then leaves grouped mode so
        // removeItem treats every row as ungrouped.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        groupedItems = null;
        notifyDataSetChanged();
    }

    private void setGroupedItems(
            @NonNull final LinkedHashMap<Integer, List<WrapData<?>>> groupedItems) {
        this.items.clear();
        // Flattens the groups in the map's insertion order; for example, {1:[A,B], 2:[C]} gives A,
        // B, C.
        final Collection<List<WrapData<?>>> values = groupedItems.values();
        for (List<WrapData<?>> value : values) {
            items.addAll(value);
        }
        this.groupedItems = groupedItems;
        notifyDataSetChanged();
    }

    // endregion
}
