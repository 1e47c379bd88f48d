package net.calnevio.store.moments.widget;

import net.calnevio.store.moments.bean.IFollowButtonInfo;
import net.calnevio.store.viewcomponent.ViewContext;

/** The part of a follow button that shows a user's follow state and sends follow requests. */
public interface FollowButtonStateListener {
    void bind(ViewContext component, IFollowButtonInfo info);

    void clear();

    void startFollow(ViewContext component, IFollowButtonInfo info);
}
