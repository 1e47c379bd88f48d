/*
 * Pages the posts of one moments tab, or the joined forums, into a Listing for the list page, and
 * converts server posts into the PostInfo rows the post holders bind. getPosts builds the paged
 * list once; its Factory keeps the tab, one loadState shared by every source it makes, and the
 * source in use. When retry or refresh invalidates that source, the pager asks the Factory for a
 * new PostSource, which loads again from page 1. Each source builds its request body from the tab.
 * userPosts runs the same post request for a user and hands back plain rows.
 */
package net.calnevio.store.moments.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.adapter.list.core.item.ItemData;
import lib.base.core.state.LoadState;
import list.ListItem;
import net.calnevio.store.ahacomponent.bean.MomentsImage;
import net.calnevio.store.ahacomponent.bean.MomentsImageInfo;
import net.calnevio.store.datamanager.bean.ChallengeRankBean;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.modecomponent.repo.Listing;
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.ForumListResponse;
import net.calnevio.store.moments.bean.GameResponse;
import net.calnevio.store.moments.bean.MomentsGroup;
import net.calnevio.store.moments.bean.MomentsTabItemInfo;
import net.calnevio.store.moments.bean.PostInfo;
import net.calnevio.store.moments.bean.PostListResponse;
import net.calnevio.store.moments.bean.PostResponse;
import net.calnevio.store.moments.bean.VisibleRange;

/**
 * A moments list: the posts of its tab, newest first, from community/api/post/list (a topic tab,
 * type -5, asks for the posts naming its topic, a user tab for the user's posts, another tab for
 * the posts of the group its id names), or the joined forums; and the positions now on screen,
 * which the post holders watch.
 */
public class MomentsListViewModel extends ViewModel {
    public static final int TAB_TOPIC = -5;
    /** The posts of the user the tab's id names. */
    public static final int TAB_USER = -6;
    /** The forums the signed-in user joined (community/api/forum/list), one row each. */
    public static final int TAB_FORUMS = -7;
    /**
     * Serves both as the PagedList page size and as the request's pageSize, so MomentsPageSource
     * can treat a page of fewer than 20 rows as the last.
     */
    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<VisibleRange> visibleRange = new MutableLiveData<>();
    /**
     * Built on the first getPosts call and kept for the ViewModel's life.
     */
    private Listing<ItemData<?>> posts;
    /**
     * Kept so refresh can reach the source now in use; null until getPosts runs.
     */
    private PostSource.Factory factory;

    public MutableLiveData<VisibleRange> getVisibleRange() {
        return visibleRange;
    }

    /**
     * Only the first call's tab counts: later calls return the same Listing whatever tab they
     * pass. The Listing joins the paged list, the Factory's loadState and a retry action that
     * invalidates the current source.
     */
    public Listing<ItemData<?>> getPosts(MomentsTabItemInfo tab) {
        if (posts == null) {
            final PostSource.Factory f = factory = new PostSource.Factory(tab);
            // With placeholders off, the list holds only the rows loaded so far.
            posts = new Listing<>(new LivePagedListBuilder<>(f,
                    new PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()).build(),
                    f.loadState, new Runnable() {
                @Override
                public void run() {
                    f.invalidate();
                }
            });
        }
        return posts;
    }

    /**
     * Does nothing before getPosts has built the Factory.
     */
    public void refresh() {
        if (factory != null) {
            factory.invalidate();
        }
    }

    /**
     * A post of the server as the post holders bind it: with the rows of its image gallery, its
     * games and its challenge ranking.
     */
    public static PostInfo toPostInfo(PostResponse response) {
        Gson gson = new Gson();
        // The Gson round trip copies each field whose JSON name PostInfo shares into a new
        // PostInfo; fields PostInfo lacks are dropped.
        PostInfo post = gson.fromJson(gson.toJson(response), PostInfo.class);
        post.richSpanned = PostInfo.stringToSpanned(post.content);
        post.wrapData = new ArrayList<>();
        // A missing image, game or rank list leaves an empty row list rather than null, so holders
        // can iterate without checks.
        if (post.contentImg != null) {
            for (MomentsImageInfo info : post.contentImg) {
                MomentsImage image = new MomentsImage();
                image.momentsImageInfo = info;
                // Each image row carries the whole image list besides its own entry: a post with
                // three images gets three rows, each pointing at the same three-entry list.
                image.imageInfoArrayList = post.contentImg;
                post.wrapData.add(new ListItem<>(MomentsViewTypes.POST_IMAGE, image));
            }
        }
        post.gameWrapData = new ArrayList<>();
        if (post.gameList != null) {
            for (GameResponse game : post.gameList) {
                post.gameWrapData.add(new ListItem<>(MomentsViewTypes.MOMENTS_POST_GAME, game));
            }
        }
        post.rankWrapData = new ArrayList<>();
        if (post.rankList != null) {
            for (ChallengeRankBean rank : post.rankList) {
                post.rankWrapData.add(new ListItem<>(MomentsViewTypes.CHALLENGE_RANK_ITEM, rank));
            }
        }
        return post;
    }

    /** Page pageNum of a user's posts (community/api/post/list {userId, pageNum, pageSize}), each a row of viewType. */
    static List<ListItem<?>> userPosts(String userId, int pageNum, int pageSize, int viewType) throws Exception {
        // Runs the request on the calling thread and throws whatever MomentsCalls.execute throws;
        // a null response or list gives an empty list, and the caller chooses the row type.
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("pageNum", pageNum);
        body.put("pageSize", pageSize);
        PostListResponse data = MomentsCalls.execute(HttpClientFactory.create(MomentsApi.class).getPostList(body));
        List<ListItem<?>> items = new ArrayList<>();
        if (data != null && data.list != null) {
            for (PostResponse post : data.list) {
                items.add(new ListItem<>(viewType, toPostInfo(post)));
            }
        }
        return items;
    }

    /**
     * One page of the Factory's tab per call, with the paging rules of MomentsPageSource.
     */
    static class PostSource extends MomentsPageSource<ItemData<?>> {
        private final Factory factory;

        PostSource(Factory factory) {
            super(factory.loadState, PAGE_SIZE);
            this.factory = factory;
        }

        @Override
        protected List<ItemData<?>> page(int pageNum) throws Exception {
            Map<String, Object> body = new HashMap<>();
            // The tab's id goes under a key chosen by tabType: -5 sends "topic", -6 sends
            // "userId", and any other value, -7 included, sends "groupName".
            body.put(factory.tab.tabType == TAB_TOPIC ? "topic" : factory.tab.tabType == TAB_USER ? "userId" : "groupName", factory.tab.id);
            body.put("pageNum", pageNum);
            body.put("pageSize", PAGE_SIZE);
            // The forums tab uses the same body but asks the forum endpoint, one FORUM_ITEM row
            // per group.
            if (factory.tab.tabType == TAB_FORUMS) {
                ForumListResponse forums = MomentsCalls.execute(HttpClientFactory.create(MomentsApi.class).getForums(body));
                List<ItemData<?>> items = new ArrayList<>();
                if (forums != null && forums.list != null) {
                    for (MomentsGroup group : forums.list) {
                        items.add(new ItemData<>(MomentsViewTypes.FORUM_ITEM, group));
                    }
                }
                return items;
            }
            PostListResponse data = MomentsCalls.execute(HttpClientFactory.create(MomentsApi.class).getPostList(body));
            List<ItemData<?>> items = new ArrayList<>();
            if (data != null && data.list != null) {
                for (PostResponse post : data.list) {
                    items.add(new ItemData<>(MomentsViewTypes.POST_ITEM, toPostInfo(post)));
                }
            }
            return items;
        }

        /**
         * A single Factory serves the ViewModel, so observers of loadState keep one LiveData
         * across every reload.
         */
        static class Factory extends DataSource.Factory<Integer, ItemData<?>> {
            final MomentsTabItemInfo tab;
            final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
            private PostSource current;

            Factory(MomentsTabItemInfo tab) {
                this.tab = tab;
            }

            @NonNull
            @Override
            public DataSource<Integer, ItemData<?>> create() {
                // Replaces current each time, so invalidate always reaches the newest source.
                return current = new PostSource(this);
            }

            void invalidate() {
                if (current != null) {
                    current.invalidate();
                }
            }
        }
    }
}
