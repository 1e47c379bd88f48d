package net.calnevio.store.video.ui.feed.viewholder;

import androidx.recyclerview.widget.RecyclerView;

/** The short-video feed row shown while a video failed to play: its layout alone, with nothing to bind. */
public class ShortVideoErrorInsertGameVH extends LayoutOnlyVH {

    public ShortVideoErrorInsertGameVH(RecyclerView.ViewHolder container) {
        super(container);
    }
}
