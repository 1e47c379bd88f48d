/*
 * Shows either a paged list fed through an AsyncPagedListDiffer or a plain list set by setItems,
 * plus at most one status row after the data. Rows of registered types are inflated from the
 * layout ViewHolderTypeRegister resolves and bound through DispatchVH's delegate, with this
 * adapter as their IVHContext. The status row is a plain centered TextView. setLoadState keeps the
 * RecyclerView in step by inserting, removing or changing the position just past the data. The
 * attached RecyclerView is kept so rows can reach its view pool, and changeItem lets a row ask for
 * its own partial rebind.
 */
package net.calnevio.store.ahacomponent;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;
import com.transsion.aha.viewholder.ViewHolderTypeRegister;
import com.transsion.aha.viewholder.adapter.IChanger;
import com.transsion.aha.viewholder.vh.DispatchVH;

import java.util.Collections;
import java.util.List;

import lib.base.core.state.LoadState;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * A paged list of rows of registered view types (ViewHolderTypeRegister: each row's holder is made
 * by its type's entry and bound with the row's data), or a plain one (setItems), and one status
 * row at the end while the load state says the list failed (tap: retry) or holds all data.
 */
public class PagedItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IVHContext, IChanger {
    /**
     * -1 is checked before the registry lookup in onCreateViewHolder, so it never reaches
     * ViewHolderTypeRegister.
     */
    private static final int STATUS_TYPE = -1;

    private final ViewContext context;
    private final Runnable retry;
    /**
     * Its AdapterListUpdateCallback reports changes straight to this adapter with no offset, which
     * holds because the status row always sits after the data.
     */
    private final AsyncPagedListDiffer<T> differ;
    /**
     * Null until setLoadState is first called; only three states show the status row, see
     * hasStatus.
     */
    private LoadState loadState;
    /**
     * Set only between attach and detach; getRecycledViewPool returns null while it is null.
     */
    private RecyclerView recyclerView;
    /** The rows set with setItems; null while the list is paged. */
    private List<T> items;

    /**
     * Rows count as the same and as unchanged only when equals says so; with Object's equals every
     * new instance is a new row, so a resubmitted page rebinds all rows.
     */
    public PagedItemAdapter(ViewContext context, Runnable retry) {
        this(context, new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return oldItem.equals(newItem);
            }
        }, retry);
    }

    public PagedItemAdapter(ViewContext context, DiffUtil.ItemCallback<T> diffCallback, Runnable retry) {
        this.context = context;
        this.retry = retry;
        this.differ = new AsyncPagedListDiffer<>(new AdapterListUpdateCallback(this),
                new AsyncDifferConfig.Builder<>(diffCallback).build());
    }

    /**
     * Going from plain rows back to paging first drops the rows and refreshes, so dataCount falls
     * back to the differ; the differ then diffs against its own previous paged list, not the plain
     * rows.
     */
    public void submitItems(PagedList<T> items) {
        if (this.items != null) {
            this.items = null;
            notifyDataSetChanged();
        }
        differ.submitList(items);
    }

    public void setItems(List<T> rows) {
        // Submitting null clears the paged list before the plain rows take over; the full refresh
        // then redraws every row, the status row included.
        differ.submitList(null);
        items = rows;
        notifyDataSetChanged();
    }

    public void setData(List<T> rows) {
        setItems(rows);
    }

    /**
     * With plain rows set, the paged list is ignored; otherwise the differ's count includes
     * placeholders not loaded yet.
     */
    private int dataCount() {
        return items != null ? items.size() : differ.getItemCount();
    }

    private T item(int position) {
        // A paged item may be null for a placeholder; getItemViewType handles that case.
        return items != null ? items.get(position) : differ.getItem(position);
    }

    /** A row's view type; rows are ListItems unless a subclass says otherwise. */
    protected int typeOf(T item) {
        // Casts each row to ListItem, so a subclass with other rows overrides this and dataOf
        // together.
        return ((ListItem<?>) item).type;
    }

    /** The data a row's holder binds. */
    protected Object dataOf(T item) {
        return ((ListItem<?>) item).data;
    }

    /**
     * Compares status visibility before and after: with 10 rows, null to LOAD_INIT_FAIL inserts at
     * 10, LOAD_INIT_FAIL to NO_NET changes 10 so the text rebinds, NO_NET to a loading state
     * removes 10; two hidden states notify nothing.
     */
    public void setLoadState(LoadState state) {
        boolean had = hasStatus();
        loadState = state;
        int position = dataCount();
        if (had && !hasStatus()) {
            notifyItemRemoved(position);
        } else if (!had && hasStatus()) {
            notifyItemInserted(position);
        } else if (hasStatus()) {
            notifyItemChanged(position);
        }
    }

    private boolean hasStatus() {
        return loadState == LoadState.LOAD_INIT_FAIL || loadState == LoadState.NO_NET || loadState == LoadState.LOAD_ALL_DATA;
    }

    @Override
    public int getItemCount() {
        return dataCount() + (hasStatus() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position at or past the data is the status row.
        if (position >= dataCount()) {
            return STATUS_TYPE;
        }
        T item = item(position);
        return item == null ? STATUS_TYPE : typeOf(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == STATUS_TYPE) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // 16dp in pixels: at density 2.0 the padding is 32 px on each side.
            int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        // A result of 0 means the type was never registered; the exception names the type and its
        // registered name.
        int layout = ViewHolderTypeRegister.getResolvedType(viewType);
        if (layout == 0) {
            throw new IllegalArgumentException("type = " + viewType + " , name = " + ViewHolderTypeRegister.getTypeName(viewType));
        }
        return new DispatchVH(viewType, LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty payload list sends full binds down the same path as partial ones.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof DispatchVH) {
            // The row's binder gets this adapter as its context, so it can reach the view pool,
            // the page and changeItem.
            T item = item(position);
            ((DispatchVH) holder).delegate.bind(this, null, dataOf(item), payloads);
            return;
        }
        // Any holder that isn't a DispatchVH is the status row, whose view is the TextView made
        // above.
        TextView view = (TextView) holder.itemView;
        // The listener is cleared because a holder last bound as a failure row may be reused for
        // the end row.
        if (loadState == LoadState.LOAD_ALL_DATA) {
            view.setText(R.string.moments_no_more);
            view.setOnClickListener(null);
        } else {
            view.setText(R.string.retry);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null retry makes the tap do nothing.
                    if (retry != null) {
                        retry.run();
                    }
                }
            });
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof DispatchVH) {
            ((DispatchVH) holder).onRecycled();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Clears each DispatchVH still on screen before the reference is dropped; holders already
        // in the pool are not visited here.
        for (int i = 0, n = recyclerView.getChildCount(); i < n; i++) {
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (vh instanceof DispatchVH) {
                ((DispatchVH) vh).clear();
            }
        }
        this.recyclerView = null;
    }

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recyclerView == null ? null : recyclerView.getRecycledViewPool();
    }

    @Override
    public ViewContext getContext() {
        return context;
    }

    @Override
    public IChanger getChanger() {
        return this;
    }

    @Override
    public void changeItem(int position, Object payload) {
        // The payload reaches the three-argument onBindViewHolder for that position, counted as in
        // getItemCount.
        notifyItemChanged(position, payload);
    }
}
