package net.calnevio.store.moments;

import net.calnevio.store.moments.bean.PostResponse;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.statistics.frame.StatisticsFrame;

/** Puts a community post's id and author into the events it is the data of. */
class ParsePostsCallback implements StatisticsFrame.DataParser {
    @Override
    public void parse(Object data, EventBuilder builder) {
        if (data instanceof PostResponse) {
            PostResponse post = (PostResponse) data;
            builder.setElementId(post.postId);
            builder.put("postUserId", post.userId);
        }
    }
}
