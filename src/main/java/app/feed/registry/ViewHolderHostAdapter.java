package app.feed.registry;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.image.GlideRequestManagers;
import datasource.DataSourceProvider;
import list.ListItem;
import net.calnevio.store.viewcomponent.ViewContext;
import viewholder.TypedViewHolder;

/**
 * A list adapter whose rows are items of registered view types on a page, and the host of their
 * view holders: the page context and its lifecycle, the adapter, the view pool of the list it is
 * attached to, and the page's image request factory, made on first use.
 */
public abstract class ViewHolderHostAdapter extends RecyclerView.Adapter<TypedViewHolder>
        implements ViewHolderHost, DataSourceProvider<Object> {

    private final ViewContext context;
    private RecyclerView recyclerView;
    private Object requestFactory;

    protected ViewHolderHostAdapter(ViewContext context) {
        this.context = context;
    }

    /** The row's item, or null for a row whose page is not loaded yet. */
    protected abstract ListItem<?> itemAt(int position);

    /** The status row at position (after the data rows) changed, went or came. */
    protected void notifyStatusRow(boolean had, boolean has, int position) {
        if (had && has) {
            notifyItemChanged(position);
        } else if (had) {
            notifyItemRemoved(position);
        } else if (has) {
            notifyItemInserted(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ListItem<?> item = itemAt(position);
        return item == null ? CommonViewTypes.placeholderViewType : item.type;
    }

    @NonNull
    @Override
    public TypedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypedViewHolder(viewType,
                LayoutInflater.from(parent.getContext()).inflate(ViewHolders.getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypedViewHolder holder, int position) {
        ListItem<?> item = itemAt(position);
        if (item != null) {
            holder.bind(this, this, item, Collections.emptyList());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TypedViewHolder holder, int position, @NonNull List<Object> payloads) {
        ListItem<?> item = itemAt(position);
        if (item != null) {
            holder.bind(this, this, item, holder.innerHolder.filterPayloads(payloads));
        }
    }

    @Override
    public void onViewRecycled(@NonNull TypedViewHolder holder) {
        holder.innerHolder.clear();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recyclerView == null ? null : recyclerView.getRecycledViewPool();
    }

    @Override
    public RecyclerView.Adapter<?> getAdapter() {
        return this;
    }

    @Override
    public ViewContext getContext() {
        return context;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return context instanceof LifecycleOwner ? (LifecycleOwner) context : null;
    }

    @Override
    public Object getDataSource() {
        if (requestFactory == null) {
            requestFactory = new GlideRequestManagers().createPageBuilder(context);
        }
        return requestFactory;
    }
}
