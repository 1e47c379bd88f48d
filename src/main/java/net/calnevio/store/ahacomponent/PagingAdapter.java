package net.calnevio.store.ahacomponent;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.bean.WrapData;

import app.feed.registry.ViewHolderHost;
import lib.base.core.state.LoadState;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * The lobby tabs' paged list: a PagedItemAdapter of WrapData rows (each row's holder binds the
 * row's data), with the status row only while the first page or a later one failed (tap: retry).
 * It is its rows' host: their page is the fragment.
 */
public class PagingAdapter extends PagedItemAdapter<WrapData<?>> implements ViewHolderHost {
    private final Fragment fragment;

    public PagingAdapter(final Fragment fragment, DiffUtil.ItemCallback<WrapData<?>> diffCallback, Runnable retry) {
        super(page(fragment), diffCallback, retry);
        this.fragment = fragment;
    }

    private static ViewContext page(final Fragment fragment) {
        return fragment instanceof ViewContext ? (ViewContext) fragment : new ViewContext() {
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

    public void submitList(PagedList<WrapData<?>> list) {
        submitItems(list);
    }

    @Override
    public void setLoadState(LoadState state) {
        super.setLoadState(state == LoadState.LOAD_ALL_DATA ? null : state);
    }

    @Override
    protected int typeOf(WrapData<?> item) {
        return item.type;
    }

    @Override
    protected Object dataOf(WrapData<?> item) {
        return item.data;
    }

    @Override
    public RecyclerView.Adapter<?> getAdapter() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return fragment;
    }
}
