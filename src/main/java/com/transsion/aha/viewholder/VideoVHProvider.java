/*
 * Registers the short video feed view holders with the shared registry, the same way the runtime
 * provider does. registerAll fills a local SparseArray with six entries keyed by VideoLayoutIds
 * values and passes them to ViewHolderTypeRegister in one batch. Each entry uses its id as both
 * type and resolved type, so none of them is added to the registry's type id list. If a video id
 * had the same value as a runtime id, the batch registered later would replace the other's entry.
 */
package com.transsion.aha.viewholder;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.vh.IVH;

import net.calnevio.store.video.VideoLayoutIds;
import net.calnevio.store.video.ui.feed.viewholder.ShortVideoErrorInsertGameVH;
import net.calnevio.store.video.ui.feed.viewholder.ShortVideoInitLoadFailVH;
import net.calnevio.store.video.ui.feed.viewholder.ShortVideoInitLoadingVH;
import net.calnevio.store.video.ui.feed.viewholder.ShortVideoItemVH;
import net.calnevio.store.video.ui.feed.viewholder.ShortVideoLoadMoreFailVH;
import net.calnevio.store.video.ui.feed.viewholder.ShortVideoStatusLoadingMoreVH;

public final class VideoVHProvider {
    /**
     * register all video viewHolder
     */
    public static void registerAll() {
        // A local map lets the batch be handed over whole; for duplicate keys within it, the last
        // put wins.
        SparseArray<TotalViewHolderProvider.Entry> entries = new SparseArray<>();

        // Each factory returns a new holder wrapping the RecyclerView holder it is given, once per
        // createViewHolder call for that type.
        addEntry(entries, VideoLayoutIds.shortVideoErrorInsertGame, VideoLayoutIds.shortVideoErrorInsertGame, ShortVideoErrorInsertGameVH.class.getName(), "ShortVideoErrorInsertGameVH", new TotalViewHolderProvider.Factory<ShortVideoErrorInsertGameVH>() {
            @Override
            public ShortVideoErrorInsertGameVH create(RecyclerView.ViewHolder container) {
                return new ShortVideoErrorInsertGameVH(container);
            }
        });
        addEntry(entries, VideoLayoutIds.shortVideoLoadMoreFail, VideoLayoutIds.shortVideoLoadMoreFail, ShortVideoLoadMoreFailVH.class.getName(), "ShortVideoLoadMoreFailVH", new TotalViewHolderProvider.Factory<ShortVideoLoadMoreFailVH>() {
            @Override
            public ShortVideoLoadMoreFailVH create(RecyclerView.ViewHolder container) {
                return new ShortVideoLoadMoreFailVH(container);
            }
        });
        // Status rows such as initial loading and load failure are ordinary entries here; the
        // registry treats them no differently from content rows.
        addEntry(entries, VideoLayoutIds.shortVideoInitLoading, VideoLayoutIds.shortVideoInitLoading, ShortVideoInitLoadingVH.class.getName(), "ShortVideoInitLoadingVH", new TotalViewHolderProvider.Factory<ShortVideoInitLoadingVH>() {
            @Override
            public ShortVideoInitLoadingVH create(RecyclerView.ViewHolder container) {
                return new ShortVideoInitLoadingVH(container);
            }
        });
        addEntry(entries, VideoLayoutIds.shortVideoStatusLoadingMore, VideoLayoutIds.shortVideoStatusLoadingMore, ShortVideoStatusLoadingMoreVH.class.getName(), "ShortVideoStatusLoadingMoreVH", new TotalViewHolderProvider.Factory<ShortVideoStatusLoadingMoreVH>() {
            @Override
            public ShortVideoStatusLoadingMoreVH create(RecyclerView.ViewHolder container) {
                return new ShortVideoStatusLoadingMoreVH(container);
            }
        });
        addEntry(entries, VideoLayoutIds.shortVideoInitLoadFail, VideoLayoutIds.shortVideoInitLoadFail, ShortVideoInitLoadFailVH.class.getName(), "ShortVideoInitLoadFailVH", new TotalViewHolderProvider.Factory<ShortVideoInitLoadFailVH>() {
            @Override
            public ShortVideoInitLoadFailVH create(RecyclerView.ViewHolder container) {
                return new ShortVideoInitLoadFailVH(container);
            }
        });
        // The content item entry is registered last, but the batch map orders entries by key, so
        // its position in this list changes nothing.
        addEntry(entries, VideoLayoutIds.shortVideoItem, VideoLayoutIds.shortVideoItem, ShortVideoItemVH.class.getName(), "ShortVideoItemVH", new TotalViewHolderProvider.Factory<ShortVideoItemVH>() {
            @Override
            public ShortVideoItemVH create(RecyclerView.ViewHolder container) {
                return new ShortVideoItemVH(container);
            }
        });

        // Registration happens only after all six entries exist, with the registry's write lock
        // taken once.
        ViewHolderTypeRegister.registerEntries(entries);
    }

    /**
     * Works the same as the runtime helper: builds the Entry and stores it under type, replacing
     * any earlier entry with that key.
     */
    private static TotalViewHolderProvider.Entry addEntry(SparseArray<TotalViewHolderProvider.Entry> list, int type, int resolveType, String className, String vh, TotalViewHolderProvider.Factory<? extends IVH<?>> factory) {

        final TotalViewHolderProvider.Entry entry = new TotalViewHolderProvider.Entry(type, resolveType, className, vh, factory);
        list.put(type, entry);
        return entry;
    }

}
