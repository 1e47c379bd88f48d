package net.calnevio.store.moments.ui.page;

/** The moments page inside a MomentsPageHost; comments of its posts open from it. */
public interface MomentsFragment {
}
