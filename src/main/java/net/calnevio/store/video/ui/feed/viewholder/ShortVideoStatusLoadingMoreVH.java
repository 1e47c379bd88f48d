package net.calnevio.store.video.ui.feed.viewholder;

import androidx.recyclerview.widget.RecyclerView;

/** The short-video feed row shown while the next page is loading: its layout alone, with nothing to bind. */
public class ShortVideoStatusLoadingMoreVH extends LayoutOnlyVH {

    public ShortVideoStatusLoadingMoreVH(RecyclerView.ViewHolder container) {
        super(container);
    }
}
