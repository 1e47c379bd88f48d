package net.calnevio.store.video.ui.feed.viewholder;

import androidx.recyclerview.widget.RecyclerView;

/** The short-video feed row shown while the next page failed to load: its layout alone, with nothing to bind. */
public class ShortVideoLoadMoreFailVH extends LayoutOnlyVH {

    public ShortVideoLoadMoreFailVH(RecyclerView.ViewHolder container) {
        super(container);
    }
}
