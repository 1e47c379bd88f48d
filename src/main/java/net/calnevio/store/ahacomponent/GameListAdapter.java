package net.calnevio.store.ahacomponent;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.feed.registry.CommonViewTypes;
import app.feed.registry.ViewHolderHost;
import app.feed.registry.ViewHolders;
import app.image.GlideRequestManagers;
import datasource.DataSourceProvider;
import list.ListItem;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.viewcomponent.ViewContext;
import viewholder.TypedViewHolder;

/**
 * A paged list of items of registered view types, with one status row at its end while a page
 * loads, after loading failed (tapping it retries) or when there is nothing to show.
 */
public class GameListAdapter extends PagedListAdapter<ListItem<?>, TypedViewHolder>
        implements ViewHolderHost, DataSourceProvider<Object> {

    static {
        LoadMoreAdapter.registerStatusRows();
    }

    private final ViewContext context;
    private final Runnable retryRunnable;
    private final boolean showStatus;
    private final boolean mayUpdateCache;
    private ListItem<?> statusItem;
    private RecyclerView recyclerView;
    private Object requestFactory;

    public GameListAdapter(ViewContext context, DiffUtil.ItemCallback<ListItem<?>> diffCallback, Runnable retryRunnable) {
        this(context, diffCallback, retryRunnable, true, false);
    }

    public GameListAdapter(ViewContext context, DiffUtil.ItemCallback<ListItem<?>> diffCallback, Runnable retryRunnable,
                           boolean showStatus, boolean mayUpdateCache) {
        super(diffCallback);
        this.context = context;
        this.retryRunnable = retryRunnable;
        this.showStatus = showStatus;
        this.mayUpdateCache = mayUpdateCache;
    }

    public void submitPagedList(PagedList<ListItem<?>> list) {
        submitList(list);
    }

    /**
     * Shows the status row for the list's load status, or none.
     */
    public void setLoadStatus(LoadStatus status) {
        ListItem<?> item = null;
        if (showStatus && status != null) {
            switch (status) {
                case LOADING_INIT:
                case LOADING_MORE:
                    item = new ListItem<>(CommonViewTypes.initLoadingViewType,
                            RequestFactory.create(new LoadStatusInfo(null), 1, null));
                    break;
                case LOAD_INIT_FAIL:
                case LOAD_MORE_FAIL:
                case REFRESH_FAIL:
                case NO_NET:
                case NO_DATA:
                    item = new ListItem<>(CommonViewTypes.noDataViewType,
                            RequestFactory.create(new LoadStatusInfo(retryRunnable), 1, null));
                    break;
                default:
                    break;
            }
        }
        boolean had = statusItem != null;
        statusItem = item;
        int last = super.getItemCount();
        if (had && item != null) {
            notifyItemChanged(last);
        } else if (had) {
            notifyItemRemoved(last);
        } else if (item != null) {
            notifyItemInserted(last);
        }
    }

    public void updateLoadStatus(LoadStatus status) {
        setLoadStatus(status);
    }

    private boolean isStatusRow(int position) {
        return statusItem != null && position == super.getItemCount();
    }

    private ListItem<?> itemAt(int position) {
        return isStatusRow(position) ? statusItem : getItem(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (statusItem != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        ListItem<?> item = itemAt(position);
        return item == null ? CommonViewTypes.placeholderViewType : item.type;
    }

    public int getItemLayoutId(int position) {
        return ViewHolders.getLayoutId(getItemViewType(position));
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
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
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
