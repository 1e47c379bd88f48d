package net.calnevio.store.moments.widget;

import net.calnevio.store.moments.bean.GroupInfo;
import net.calnevio.store.viewcomponent.ViewContext;

/** A view that shows whether the user joined a group and joins or leaves it on a tap. */
public interface GroupJoinable {
    void bind(ViewContext pageContext, GroupInfo info);

    void setJoined(boolean joined);

    void onJoinClick(ViewContext pageContext, GroupInfo info);

    void clear();
}
