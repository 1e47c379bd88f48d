package net.calnevio.store.video.ui.feed.viewholder;

import androidx.recyclerview.widget.RecyclerView;

/** The short-video feed row shown while the first page is loading: its layout alone, with nothing to bind. */
public class ShortVideoInitLoadingVH extends LayoutOnlyVH {

    public ShortVideoInitLoadingVH(RecyclerView.ViewHolder container) {
        super(container);
    }
}
