/*
 * Keeps one paged game list per topic id for the screen, along with the load status of that list
 * and a way to retry it. getItems builds a LivePagedListBuilder over a per-topic Source.Factory.
 * Each time the list needs data, the factory creates a Source and records it as current. The
 * Source fetches pages through games() and posts its progress to the factory's status.
 * getLoadStatus and retry go through the same cached factory, so for a given topic id all three
 * calls share one status and one current source.
 */
package base.app.core.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TopicGamesApi;
import base.adapter.list.core.item.ItemData;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.PagedListArgument;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.viewmodel.MomentsCalls;
import net.calnevio.store.publicinterface.LoadStatus;

/**
 * The games of a topic page (PagedListArgument id = topic id), 20 at a time from
 * ahaGames/topic/games, one game row (RecommendGameVH) each, and the list's load status; retry
 * loads the topic again.
 */
public class TopicViewModel extends ViewModel {
    private static final int PAGE_SIZE = 20;
    /**
     * Caches each built list by topic id, so a repeated getItems for the same topic returns the
     * same LiveData instead of starting a second load.
     */
    private final Map<Integer, LiveData<PagedList<ItemData<?>>>> items = new HashMap<>();
    /**
     * Factories cached by topic id; this sharing is what ties a list to the status and retry that
     * later calls look up by the same id.
     */
    private final Map<Integer, Source.Factory> factories = new HashMap<>();

    public LiveData<PagedList<ItemData<?>>> getItems(PagedListArgument argument) {
        LiveData<PagedList<ItemData<?>>> list = items.get(argument.id);
        if (list == null) {
            // Placeholders are off, so the list holds only rows that have arrived; loadInitial
            // ignores the requested size and always asks for page 1 with PAGE_SIZE rows.
            list = new LivePagedListBuilder<>(factory(argument),
                    new PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()).build();
            items.put(argument.id, list);
        }
        return list;
    }

    public LiveData<LoadStatus> getLoadStatus(PagedListArgument argument) {
        return factory(argument).status;
    }

    public void retry(PagedListArgument argument) {
        Source source = factory(argument).current;
        // current stays null until the builder has created the first Source, which happens once
        // the list is observed; before that, retry does nothing.
        if (source != null) {
            // Invalidating makes the built list ask the factory for a fresh Source, which reloads
            // from page 1 and replaces current.
            source.invalidate();
        }
    }

    private Source.Factory factory(PagedListArgument argument) {
        Source.Factory factory = factories.get(argument.id);
        if (factory == null) {
            factory = new Source.Factory(argument.id);
            factories.put(argument.id, factory);
        }
        return factory;
    }

    /** Page pageNum of the topic's games (PAGE_SIZE a page), a game row each. */
    public static List<ItemData<?>> games(int topicId, int pageNum) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("topicId", topicId);
        body.put("pageNum", pageNum);
        body.put("pageSize", PAGE_SIZE);
        // Runs on the paging fetch thread when called from the loaders; any exception goes up to
        // them and becomes a failure status.
        TopicGamesApi.Page page = MomentsCalls.execute(HttpClientFactory.create(TopicGamesApi.class).getGames(body));
        List<ItemData<?>> rows = new ArrayList<>();
        // A missing page or list gives no rows, and loadInitial then reports this as NO_DATA.
        if (page != null && page.list != null) {
            for (Game game : page.list) {
                rows.add(new ItemData<>(R.layout.vh_recommend_game, game));
            }
        }
        return rows;
    }

    static class Source extends PageKeyedDataSource<Integer, ItemData<?>> {
        private final Factory factory;

        Source(Factory factory) {
            this.factory = factory;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, ItemData<?>> callback) {
            // postValue rather than setValue, because loads run off the main thread.
            factory.status.postValue(LoadStatus.LOADING_INIT);
            try {
                List<ItemData<?>> rows = games(factory.topicId, 1);
                // A full page means more may follow. For example, 20 rows on page 1 gives IDLE and
                // next key 2; 7 rows gives LOAD_ALL_DATA and next key null, which ends paging; 0
                // rows gives NO_DATA.
                boolean more = rows.size() >= PAGE_SIZE;
                factory.status.postValue(rows.isEmpty() ? LoadStatus.NO_DATA : more ? LoadStatus.IDLE : LoadStatus.LOAD_ALL_DATA);
                callback.onResult(rows, null, more ? 2 : null);
            } catch (Exception e) {
                factory.status.postValue(LoadStatus.LOAD_INIT_FAIL);
                // The callback still gets an empty result with no keys, so the list settles empty
                // and no loadAfter follows.
                callback.onResult(new ArrayList<ItemData<?>>(), null, null);
            }
        }

        /**
         * The previous key passed to onResult is always null, so paging never asks for earlier
         * pages.
         */
        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, ItemData<?>> callback) {
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, ItemData<?>> callback) {
            factory.status.postValue(LoadStatus.LOADING_MORE);
            try {
                List<ItemData<?>> rows = games(factory.topicId, params.key);
                boolean more = rows.size() >= PAGE_SIZE;
                factory.status.postValue(more ? LoadStatus.IDLE : LoadStatus.LOAD_ALL_DATA);
                // The next key counts up one page at a time: a full page 2 leads to a request for
                // page 3.
                callback.onResult(rows, more ? params.key + 1 : null);
            } catch (Exception e) {
                // A failed page reports LOAD_MORE_FAIL through the shared status.
                factory.status.postValue(LoadStatus.LOAD_MORE_FAIL);
            }
        }

        static class Factory extends DataSource.Factory<Integer, ItemData<?>> {
            final int topicId;
            final MutableLiveData<LoadStatus> status = new MutableLiveData<>();
            /**
             * The latest Source created; retry invalidates it.
             */
            Source current;

            Factory(int topicId) {
                this.topicId = topicId;
            }

            @NonNull
            @Override
            public DataSource<Integer, ItemData<?>> create() {
                // Called by the builder on the first load and again after each invalidation.
                current = new Source(this);
                return current;
            }
        }
    }
}
