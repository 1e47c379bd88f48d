package net.calnevio.store.ahacomponent;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;
import com.transsion.aha.viewholder.ViewHolderTypeRegister;
import com.transsion.aha.viewholder.adapter.IChanger;
import com.transsion.aha.viewholder.bean.WrapData;
import com.transsion.aha.viewholder.vh.DispatchVH;

import app.feed.registry.ViewHolderHost;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collections;
import java.util.List;

import lib.base.core.state.LoadState;
import net.calnevio.store.R;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * A paged list of rows of registered view types (ViewHolderTypeRegister makes each row's holder,
 * which binds the row's data), with one status row at the end when the first page failed (tap:
 * retry). It is its rows' host: their page is the fragment.
 */
public class PagingAdapter extends PagedListAdapter<WrapData<?>, RecyclerView.ViewHolder> implements IVHContext, IChanger, ViewHolderHost {
    private static final int STATUS_TYPE = -1;

    private final ViewContext page;
    private final Fragment fragment;
    private final Runnable retry;
    private LoadState loadState;
    private RecyclerView recyclerView;

    public PagingAdapter(final Fragment fragment, DiffUtil.ItemCallback<WrapData<?>> diffCallback, Runnable retry) {
        super(diffCallback);
        this.retry = retry;
        this.fragment = fragment;
        this.page = fragment instanceof ViewContext ? (ViewContext) fragment : new ViewContext() {
            @Override
            public Resources getResources() {
                return fragment.getResources();
            }

            @Override
            public String getName2() {
                return null;
            }
        };
    }

    public void setLoadState(LoadState state) {
        boolean had = hasStatus();
        loadState = state;
        int position = super.getItemCount();
        if (had && !hasStatus()) {
            notifyItemRemoved(position);
        } else if (!had && hasStatus()) {
            notifyItemInserted(position);
        }
    }

    private boolean hasStatus() {
        return loadState == LoadState.LOAD_INIT_FAIL || loadState == LoadState.NO_NET;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (hasStatus() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        WrapData<?> item = position < super.getItemCount() ? getItem(position) : null;
        return item == null ? STATUS_TYPE : item.type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == STATUS_TYPE) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(R.string.retry);
            view.setOnClickListener(v -> {
                if (retry != null) {
                    retry.run();
                }
            });
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        int layout = ViewHolderTypeRegister.getResolvedType(viewType);
        return new DispatchVH(viewType, LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof DispatchVH) {
            ((DispatchVH) holder).bind(this, null, getItem(position), payloads);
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
    public LifecycleOwner getLifecycleOwner() {
        return fragment;
    }

    @Override
    public ViewContext getContext() {
        return page;
    }

    @Override
    public IChanger getChanger() {
        return this;
    }

    @Override
    public void changeItem(int position, Object payload) {
        notifyItemChanged(position, payload);
    }
}
