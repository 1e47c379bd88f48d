package net.calnevio.store.moments.ui.page;

/** A page that shows the moments page as one of its parts (the post holders open comments from it). */
public interface MomentsPageHost {
    MomentsFragment getMomentsPage();
}
