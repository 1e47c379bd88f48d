/*
 * Base class for feed rows that have nothing to bind. Every IVH callback is empty, so creating,
 * binding, recycling and clearing leave the row as its layout made it. The short-video status and
 * error rows extend this class.
 */
package net.calnevio.store.video.ui.feed.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;
import com.transsion.aha.viewholder.vh.IVH;

import java.util.List;

import app.model.ViewState;

/** A short-video feed row that is its layout alone, with nothing to bind. */
public class LayoutOnlyVH implements IVH<Object> {
    private final RecyclerView.ViewHolder container;

    public LayoutOnlyVH(RecyclerView.ViewHolder container) {
        this.container = container;
    }

    @Override
    public void onCreated(int type) {
    }

    @Override
    public void bind(IVHContext c, ViewState<?> state, Object data, List<Object> payloads) {
    }

    @Override
    public void onRecycled() {
    }

    @Override
    public void clear() {
    }
}
