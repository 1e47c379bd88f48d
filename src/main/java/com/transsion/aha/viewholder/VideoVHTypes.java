/*
 * Gives each short video layout id a second name as a view type. The values equal the keys
 * VideoVHProvider registers, so they can be passed to ViewHolderTypeRegister lookups.
 */
package com.transsion.aha.viewholder;

import net.calnevio.store.video.VideoLayoutIds;

public interface VideoVHTypes {
    int shortVideoErrorInsertGameType = VideoLayoutIds.shortVideoErrorInsertGame;
    int shortVideoLoadMoreFailType = VideoLayoutIds.shortVideoLoadMoreFail;
    int shortVideoInitLoadingType = VideoLayoutIds.shortVideoInitLoading;
    int shortVideoStatusLoadingMoreType = VideoLayoutIds.shortVideoStatusLoadingMore;
    int shortVideoInitLoadFailType = VideoLayoutIds.shortVideoInitLoadFail;
    int shortVideoItemType = VideoLayoutIds.shortVideoItem;

}
