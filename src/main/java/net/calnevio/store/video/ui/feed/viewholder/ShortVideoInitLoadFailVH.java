package net.calnevio.store.video.ui.feed.viewholder;

import androidx.recyclerview.widget.RecyclerView;

/** The short-video feed row shown while the first page failed to load: its layout alone, with nothing to bind. */
public class ShortVideoInitLoadFailVH extends LayoutOnlyVH {

    public ShortVideoInitLoadFailVH(RecyclerView.ViewHolder container) {
        super(container);
    }
}
