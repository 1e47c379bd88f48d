/*
 * Builds and caches a paged list for one comment's detail page, keyed by comment and user.
 * loadComments makes a LivePagedList whose factory records each new ReplySource in current.
 * refresh and retry invalidate that source, and the paging library then asks the factory for a
 * fresh one. The first page comes from loadInitial, which also publishes the comment as top info,
 * while later pages go through page and add only replies. Every source posts to one shared
 * loadState.
 */
package net.calnevio.store.moments.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.adapter.list.core.item.ItemData;
import lib.base.core.state.LoadState;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.modecomponent.repo.Listing;
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.CommentDetailTopInfo;
import net.calnevio.store.moments.bean.CommentDetailsResponse;
import net.calnevio.store.moments.bean.ReplyResponse;

/**
 * One comment and its replies, from community/api/comment/detail {commentId, pageNum, pageSize}:
 * the comment at the top, then one row per reply. The top info is the comment new replies go to.
 * The list is made again when the signed-in user changes.
 */
public class CommentViewModel extends ViewModel {
    /**
     * Serves as the paging config size and as the request's pageSize, and a first page with at
     * least this many replies is taken to mean more follow.
     */
    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<CommentDetailTopInfo> topInfo = new MutableLiveData<>();
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private Listing<ItemData<?>> listing;
    private String key;
    /**
     * The source the factory made last; null until the list is first loaded.
     */
    private ReplySource current;

    public Listing<ItemData<?>> loadComments(String commentId, String userId) {
        // Comment "c1" and user "u9" give the key "c1/u9"; a null user gives "c1/null".
        String newKey = commentId + "/" + userId;
        // The same key returns the cached listing; a new comment or a new user builds a new list.
        if (listing == null || !newKey.equals(key)) {
            key = newKey;
            final String id = commentId;
            DataSource.Factory<Integer, ItemData<?>> factory = new DataSource.Factory<Integer, ItemData<?>>() {
                @NonNull
                @Override
                public DataSource<Integer, ItemData<?>> create() {
                    // Records the new source so refresh can invalidate it.
                    return current = new ReplySource(id);
                }
            };
            listing = new Listing<>(new LivePagedListBuilder<>(factory,
                    new PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()).build(),
                    loadState, new Runnable() {
                @Override
                public void run() {
                    // Runs through the Listing and reuses refresh, which invalidates the current
                    // source.
                    refresh();
                }
            });
        }
        return listing;
    }

    public void retry() {
        refresh();
    }

    public void refresh() {
        // Before any source exists there is nothing to invalidate, so the call does nothing.
        if (current != null) {
            current.invalidate();
        }
    }

    public LiveData<CommentDetailTopInfo> getTopInfo() {
        return topInfo;
    }

    class ReplySource extends MomentsPageSource<ItemData<?>> {
        private final String commentId;

        ReplySource(String commentId) {
            super(loadState, PAGE_SIZE);
            this.commentId = commentId;
        }

        private CommentDetailsResponse request(int pageNum) throws Exception {
            Map<String, Object> body = new HashMap<>();
            body.put("commentId", commentId);
            body.put("pageNum", pageNum);
            body.put("pageSize", PAGE_SIZE);
            return MomentsCalls.execute(HttpClientFactory.create(MomentsApi.class).getCommentDetail(body));
        }

        private List<ItemData<?>> replies(CommentDetailsResponse comment) {
            List<ItemData<?>> items = new ArrayList<>();
            if (comment != null && comment.replyList != null) {
                for (ReplyResponse reply : comment.replyList) {
                    items.add(new ItemData<>(MomentsViewTypes.REPLY_COMMENT, reply));
                }
            }
            return items;
        }

        @Override
        protected List<ItemData<?>> page(int pageNum) throws Exception {
            return replies(request(pageNum));
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, ItemData<?>> callback) {
            // Both the failure path and the success path below post a later state, so LOADING_INIT
            // never stays.
            loadState.postValue(LoadState.LOADING_INIT);
            CommentDetailsResponse comment;
            try {
                comment = request(1);
            } catch (Exception e) {
                loadState.postValue(LoadState.LOAD_INIT_FAIL);
                // An empty result with no next key ends paging, so no later page is requested.
                callback.onResult(new ArrayList<ItemData<?>>(), null, null);
                return;
            }
            List<ItemData<?>> items = new ArrayList<>();
            // A null comment gives no rows and leaves the top info unchanged.
            if (comment != null) {
                items.add(new ItemData<>(MomentsViewTypes.COMMENT_DETAIL, comment));
                items.addAll(replies(comment));
                topInfo.postValue(comment);
            }
            // More pages are assumed only when the first page came back full; 20 replies give next
            // key 2, while 7 replies end the list.
            boolean more = comment != null && comment.replyList != null && comment.replyList.size() >= PAGE_SIZE;
            // The state is null while more pages remain, LOAD_ALL_DATA when the first page was the
            // last, and NO_DATA for a missing comment.
            loadState.postValue(comment == null ? LoadState.NO_DATA : more ? null : LoadState.LOAD_ALL_DATA);
            callback.onResult(items, null, more ? 2 : null);
        }
    }
}
