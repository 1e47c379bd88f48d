/*
 * Keeps one paged list per post id, each with its own factory, load state and refresh state, held
 * in maps that getListing and getRefreshState fill lazily. A DetailSource's loadInitial asks for
 * page 1, turns it into the post card, a comment count row and the comments, and publishes the
 * post id as top info. Later pages come back through page with comments only. refresh(postId)
 * invalidates the current source with a flag, so only the next source built reports
 * REFRESH_SUCCESS or REFRESH_FAIL on the refresh state. The Listing's Runnable invalidates without
 * that flag.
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
import net.calnevio.store.moments.bean.PostDetailResponse;
import net.calnevio.store.moments.bean.PostInfo;

/**
 * One post and its comments, from community/api/post/detail {postId, pageNum, pageSize}: the post
 * card, the comment count and one row per comment; later pages add comments. The top info names the
 * post that new comments go to.
 */
public class MomentsDetailViewModel extends ViewModel {
    private static final int PAGE_SIZE = 20;

    /**
     * Three maps keyed by post id; entries are added and never removed while the view model lives.
     */
    private final Map<String, Listing<ItemData<?>>> listings = new HashMap<>();
    private final Map<String, MutableLiveData<LoadState>> refreshStates = new HashMap<>();
    private final Map<String, DetailSource.Factory> factories = new HashMap<>();
    /**
     * One top info serves all posts, so it names whichever post's first page loaded last.
     */
    private final MutableLiveData<CommentDetailTopInfo> topInfo = new MutableLiveData<>();

    public Listing<ItemData<?>> getListing(String postId) {
        Listing<ItemData<?>> listing = listings.get(postId);
        if (listing == null) {
            // The refresh state is created here if needed, so a state observed before the listing
            // exists is the same object the factory later posts to.
            final DetailSource.Factory factory = new DetailSource.Factory(postId, getRefreshState(postId), topInfo);
            factories.put(postId, factory);
            LiveData<PagedList<ItemData<?>>> pages = new LivePagedListBuilder<>(factory,
                    new PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()).build();
            listing = new Listing<>(pages, factory.loadState, new Runnable() {
                @Override
                public void run() {
                    // Invalidates without the refresh flag, so this reload updates loadState only.
                    factory.invalidate(false);
                }
            });
            listings.put(postId, listing);
        }
        return listing;
    }

    public MutableLiveData<LoadState> getRefreshState(String postId) {
        MutableLiveData<LoadState> state = refreshStates.get(postId);
        if (state == null) {
            state = new MutableLiveData<>();
            refreshStates.put(postId, state);
        }
        return state;
    }

    public void refresh(String postId) {
        // Makes sure the factory exists, so the lookup below can't miss.
        getListing(postId);
        factories.get(postId).invalidate(true);
    }

    public LiveData<CommentDetailTopInfo> getTopInfo() {
        return topInfo;
    }

    static class DetailSource extends MomentsPageSource<ItemData<?>> {
        private final Factory factory;
        /**
         * Taken from the factory when the source is created; it decides whether loadInitial also
         * posts to refreshState.
         */
        private final boolean refresh;

        DetailSource(Factory factory, boolean refresh) {
            super(factory.loadState, PAGE_SIZE);
            this.factory = factory;
            this.refresh = refresh;
        }

        private PostDetailResponse request(int pageNum) throws Exception {
            Map<String, Object> body = new HashMap<>();
            body.put("postId", factory.postId);
            body.put("pageNum", pageNum);
            body.put("pageSize", PAGE_SIZE);
            return MomentsCalls.execute(HttpClientFactory.create(MomentsApi.class).getPostDetail(body));
        }

        private static List<ItemData<?>> comments(PostDetailResponse detail) {
            List<ItemData<?>> items = new ArrayList<>();
            // Null comments give an empty list; the caller must pass a non-null detail.
            if (detail.comments != null) {
                for (CommentDetailsResponse comment : detail.comments) {
                    items.add(new ItemData<>(MomentsViewTypes.POST_COMMENT, comment));
                }
            }
            return items;
        }

        @Override
        protected List<ItemData<?>> page(int pageNum) throws Exception {
            PostDetailResponse detail = request(pageNum);
            // Supplies later pages with comments only; a null answer becomes an empty page.
            return detail == null ? new ArrayList<ItemData<?>>() : comments(detail);
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, ItemData<?>> callback) {
            factory.loadState.postValue(LoadState.LOADING_INIT);
            PostDetailResponse detail;
            try {
                detail = request(1);
            } catch (Exception e) {
                factory.loadState.postValue(LoadState.LOAD_INIT_FAIL);
                // Only a source created by a refresh call reports on refreshState; a plain load or
                // a reload through the Listing does not.
                if (refresh) {
                    factory.refreshState.postValue(LoadState.REFRESH_FAIL);
                }
                callback.onResult(new ArrayList<ItemData<?>>(), null, null);
                return;
            }
            List<ItemData<?>> items = new ArrayList<>();
            if (detail != null) {
                PostInfo post = MomentsListViewModel.toPostInfo(detail);
                post.isPostDetail = true;
                items.add(new ItemData<>(MomentsViewTypes.POST_WHITE_BG_ITEM, post));
                // The count row carries commentsNum from the answer, not the number of comments on
                // this page.
                items.add(new ItemData<>(MomentsViewTypes.COMMENTS_NUM, detail.commentsNum));
                items.addAll(comments(detail));
                CommentDetailTopInfo top = new CommentDetailTopInfo();
                top.postId = detail.postId;
                factory.topInfo.postValue(top);
            }
            // More pages are assumed only after a full first page; 20 comments give next key 2,
            // while 12 comments post LOAD_ALL_DATA.
            boolean more = detail != null && detail.comments != null && detail.comments.size() >= PAGE_SIZE;
            // The state is null while more pages remain, and NO_DATA when no detail came back.
            factory.loadState.postValue(detail == null ? LoadState.NO_DATA : more ? null : LoadState.LOAD_ALL_DATA);
            if (refresh) {
                factory.refreshState.postValue(LoadState.REFRESH_SUCCESS);
            }
            callback.onResult(items, null, more ? 2 : null);
        }

        static class Factory extends DataSource.Factory<Integer, ItemData<?>> {
            final String postId;
            final MutableLiveData<LoadState> refreshState;
            final MutableLiveData<CommentDetailTopInfo> topInfo;
            /**
             * Shared by every source this factory builds, and handed to the Listing.
             */
            final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
            private DetailSource current;
            private boolean nextIsRefresh;

            Factory(String postId, MutableLiveData<LoadState> refreshState, MutableLiveData<CommentDetailTopInfo> topInfo) {
                this.postId = postId;
                this.refreshState = refreshState;
                this.topInfo = topInfo;
            }

            @NonNull
            @Override
            public DataSource<Integer, ItemData<?>> create() {
                // Consumes the pending flag and clears it, so each refresh call makes only one
                // source a refresh source.
                current = new DetailSource(this, nextIsRefresh);
                nextIsRefresh = false;
                return current;
            }

            void invalidate(boolean refresh) {
                // The flag is set before invalidating, so the source that the invalidation leads
                // to is created with it; with no source yet, the flag waits for the first create.
                nextIsRefresh = refresh;
                if (current != null) {
                    current.invalidate();
                }
            }
        }
    }
}
