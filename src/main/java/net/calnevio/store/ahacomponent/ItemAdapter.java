package net.calnevio.store.ahacomponent;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.feed.registry.ViewHolders;
import app.image.GlideRequestManagers;
import datasource.DataSourceProvider;
import list.ListItem;
import net.calnevio.store.viewcomponent.ViewContext;
import viewholder.TypedViewHolder;

/**
 * A list of items of registered view types on a page: each item's type picks the layout and the
 * binder (app.feed.registry.ViewHolders), and its data is bound with the page's image requests.
 */
public class ItemAdapter extends RecyclerView.Adapter<TypedViewHolder>
        implements ViewHolderHost, DataSourceProvider<Object> {

    private final ViewContext context;
    /**
     * Loads again when a retry item is tapped; may be null.
     */
    private final Runnable retry;
    private final List<ListItem<?>> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private Object requestFactory;

    public ItemAdapter(ViewContext context, Runnable retry) {
        this.context = context;
        this.retry = retry;
    }

    public void setItems(List<? extends ListItem<?>> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /** A RESET notify replaces the rows with its items (each a view type and its data). */
    public void setDataNotify(com.transsion.aha.viewholder.bean.DataNotify notify) {
        if (notify == null || notify.type != com.transsion.aha.viewholder.bean.DataNotify.Type.RESET || notify.items == null) {
            return;
        }
        List<ListItem<?>> rows = new ArrayList<>();
        for (com.transsion.aha.viewholder.bean.WrapData<?> row : notify.items) {
            rows.add(new ListItem<>(row.type, row.data));
        }
        setItems(rows);
    }

    public void setData(List<? extends ListItem<?>> newItems) {
        setItems(newItems);
    }

    public void submitItems(List<? extends ListItem<?>> newItems) {
        setItems(newItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public TypedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypedViewHolder(viewType,
                LayoutInflater.from(parent.getContext()).inflate(ViewHolders.getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypedViewHolder holder, int position) {
        holder.bind(this, this, items.get(position), Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull TypedViewHolder holder, int position, @NonNull List<Object> payloads) {
        holder.bind(this, this, items.get(position), holder.innerHolder.filterPayloads(payloads));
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

    /**
     * The image request factory of the page, made on first use.
     */
    @Override
    public Object getDataSource() {
        if (requestFactory == null) {
            requestFactory = new GlideRequestManagers().createPageBuilder(context);
        }
        return requestFactory;
    }
}
