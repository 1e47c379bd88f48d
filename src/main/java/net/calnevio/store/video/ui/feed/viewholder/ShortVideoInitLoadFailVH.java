package net.calnevio.store.video.ui.feed.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.IVHContext;
import com.transsion.aha.viewholder.vh.IVH;

import java.util.List;

import app.model.ViewState;

/** The short-video feed row shown while the first page failed to load: its layout alone, with nothing to bind. */
public class ShortVideoInitLoadFailVH implements IVH<Object> {
    private final RecyclerView.ViewHolder container;

    public ShortVideoInitLoadFailVH(RecyclerView.ViewHolder container) {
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
