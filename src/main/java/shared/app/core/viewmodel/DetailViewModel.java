/*
 * Loads one post's detail on a worker thread and posts the resulting rows to a single LiveData.
 * loadDetail and retry both run request() and post its result, so a retry replaces the rows seen
 * through the LiveData that loadDetail returned. Any failure is posted as null.
 */
package shared.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import base.adapter.list.core.item.ItemData;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.viewmodel.MomentsCalls;
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.CommentDetailsResponse;
import net.calnevio.store.moments.bean.PostDetailResponse;
import net.calnevio.store.moments.bean.PostInfo;
import net.calnevio.store.moments.viewmodel.MomentsListViewModel;
import net.calnevio.store.thread.ThreadUtils;

/**
 * One post's detail rows (community/api/post/detail, first page): the post card, its comment count
 * and its comments; null when the post could not be had.
 */
public class DetailViewModel extends ViewModel {
    /**
     * One LiveData for all loads; each retry posts a fresh list or null into it.
     */
    private final MutableLiveData<ArrayList<ItemData<?>>> detail = new MutableLiveData<>();

    public LiveData<ArrayList<ItemData<?>>> loadDetail(int postId) {
        retry(postId);
        return detail;
    }

    /** Asks again; the rows reach the LiveData loadDetail gave. */
    public void retry(final int postId) {
        // The request runs off the main thread, so the result is delivered with postValue; when
        // retries overlap, whichever finishes last wins.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                detail.postValue(request(postId));
            }
        });
    }

    private static ArrayList<ItemData<?>> request(int postId) {
        try {
            Map<String, Object> body = new HashMap<>();
            // The post id is sent as a string, and the page fields ask for page 1 with 20 entries.
            body.put("postId", String.valueOf(postId));
            body.put("pageNum", 1);
            body.put("pageSize", 20);
            PostDetailResponse post = MomentsCalls.execute(HttpClientFactory.create(MomentsApi.class).getPostDetail(body));
            if (post == null) {
                return null;
            }
            ArrayList<ItemData<?>> items = new ArrayList<>();
            PostInfo info = MomentsListViewModel.toPostInfo(post);
            // Flags the card as shown in the detail view rather than in a feed.
            info.isPostDetail = true;
            items.add(new ItemData<>(MomentsViewTypes.POST_WHITE_BG_ITEM, info));
            // The comment-count row is always added, even when the comment list is null.
            items.add(new ItemData<>(MomentsViewTypes.COMMENTS_NUM, post.commentsNum));
            if (post.comments != null) {
                for (CommentDetailsResponse comment : post.comments) {
                    items.add(new ItemData<>(MomentsViewTypes.POST_COMMENT, comment));
                }
            }
            return items;
        } catch (Exception e) {
            return null;
        }
    }
}
