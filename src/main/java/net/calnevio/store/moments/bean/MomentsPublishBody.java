/*
 * Request body for publishing a post: group, text, image and game lists, content and post ids,
 * post type and topic names.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MomentsPublishBody {
    public String groupName;
    public String content;
    public List<MomentsPostImage> contentImg;
    public List<MomentsPostGame> gameList;
    public String contentId;
    public String postId;
    public int postType;
    public List<String> topic;

    @Keep
    public static class MomentsPostImage {
        public String id;
        public String mimeType;
        public String imgUrl;
        public int width;
        public int height;
        public long size;
        public String position;
    }

    @Keep
    public static class MomentsPostGame {
        public int id;
        public int type;
        public String result;
        public int source;
    }
}
