package net.calnevio.store.ahacomponent;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.transsion.aha.viewholder.IVHContext;
import com.transsion.aha.viewholder.vh.IVH;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.model.ViewState;
import core.app.common.ad.AdExposureSubmitter;
import net.calnevio.store.ahacomponent.bind.BindContext;

/**
 * A registered row holder (ViewHolderTypeRegister) that binds one item with its list's host and
 * the page's image requests. The host and item of the last bind stay in host and data; a subclass's
 * bind still sees the previous ones there.
 */
public abstract class AhaViewHolder<T> implements IVH<T>, View.OnClickListener {
    protected final View itemView;
    protected ViewHolderHost host;
    protected T data;

    protected AhaViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        this.itemView = viewHolder.itemView;
    }

    public abstract void bind(ViewHolderHost host, BindContext binding, @NonNull T item, List<Object> payloads);

    /** Holders that show an ad report its exposure through the submitter. */
    public abstract void setAdExposure(AdExposureSubmitter submitter, Runnable callback);

    /** Whether the holder runs its own refreshes (timers, loads) rather than waiting for rebinds. */
    public abstract boolean isSelfManaged();

    @Override
    public void onCreated(int type) {
    }

    @Override
    public void bind(IVHContext c, ViewState<?> state, T item, List<Object> payloads) {
        ViewHolderHost listHost = (ViewHolderHost) c;
        bind(listHost, new BindContext(Glide.with(itemView)), item, payloads);
        this.host = listHost;
        this.data = item;
    }

    @Override
    public void onRecycled() {
    }

    @Override
    public void clear() {
    }
}
