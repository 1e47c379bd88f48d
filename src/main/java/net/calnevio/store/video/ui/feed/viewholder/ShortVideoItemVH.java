/*
 * Builds one ShortVideo card and its VideoView per holder in onCreated, then refills them for each
 * item in bind. The listener and the control link the player and the card both ways. Recycling or
 * clearing the row releases the player.
 */
package net.calnevio.store.video.ui.feed.viewholder;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.transsion.aha.viewholder.IVHContext;
import com.transsion.aha.viewholder.vh.IVH;

import java.util.List;

import app.model.ViewState;

import net.calnevio.store.video.bean.VideoData;
import net.calnevio.store.video.bean.VideoInfo;
import net.calnevio.store.video.player.PlayerListener;
import net.calnevio.store.video.player.VideoView;
import net.calnevio.store.video.widget.ShortVideo;

/**
 * A short-video card of the feed: a ShortVideo whose video container holds a VideoView. The
 * player's states and progress go to the card; a tap on the card plays or pauses.
 */
public class ShortVideoItemVH implements IVH<VideoData> {
    private final RecyclerView.ViewHolder container;
    private ShortVideo shortVideo;
    private VideoView videoView;

    public ShortVideoItemVH(RecyclerView.ViewHolder container) {
        this.container = container;
    }

    @Override
    public void onCreated(int type) {
        // onCreated must run before bind, which uses shortVideo and videoView with no null checks.
        // itemView must be a ViewGroup, or this cast throws.
        ViewGroup root = (ViewGroup) container.itemView;
        shortVideo = new ShortVideo(root.getContext(), null);
        root.addView(shortVideo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        videoView = new VideoView(root.getContext());
        // The VideoView fills ShortVideo's container, which decides its size. The card takes the
        // row's width and its own content height.
        shortVideo.container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every player state and progress tick is forwarded unchanged, so the card's hints and
        // progress bar follow the player.
        videoView.setPlayerListener(new PlayerListener() {
            @Override
            public void onPlayStateChanged(int playState, Object value) {
                shortVideo.onPlayerEvent(playState, value);
            }

            @Override
            public void onProgressChanged(long durationMs, long positionMs) {
                shortVideo.onProgress(durationMs, positionMs);
            }
        });
        shortVideo.setControl(videoView);
    }

    @Override
    public void bind(IVHContext c, ViewState<?> state, VideoData data, List<Object> payloads) {
        shortVideo.bind(c.getContext(), data);
        shortVideo.titleText.setText(data.title);
        shortVideo.subtitleText.setText(data.category);
        if (!TextUtils.isEmpty(data.coverImg)) {
            Glide.with(shortVideo).load(data.coverImg).into(shortVideo.cover);
        }
        // This runs on every bind because the holder may have shown another item before.
        shortVideo.resetHint();
        if (data.gameInfo != null) {
            shortVideo.downloadButton.observeGame(c.getContext(), data.gameInfo);
        }
        // Only the first entry of videoList is queued, with the video id as its uid. A null or
        // empty list queues nothing, but the id still becomes the current video.
        if (data.videoList != null && !data.videoList.isEmpty()) {
            VideoInfo info = data.videoList.get(0);
            videoView.addUrl(info.url, data.videoId);
        }
        videoView.setCurrentVideoUUid(data.videoId);
    }

    @Override
    public void onRecycled() {
        // The player is released whenever the row leaves the feed, whether it is recycled or
        // cleared.
        videoView.release();
    }

    @Override
    public void clear() {
        videoView.release();
    }
}
