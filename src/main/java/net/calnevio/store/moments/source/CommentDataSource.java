package net.calnevio.store.moments.source;

import androidx.lifecycle.LiveData;

/** Where a comment being sent reports its progress: 2 or 3 while it is sent, any other state once done. */
public interface CommentDataSource {
    LiveData<Integer> getState();
}
