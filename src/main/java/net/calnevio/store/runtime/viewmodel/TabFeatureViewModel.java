/*
 * Builds the tab's paged list lazily on the first getListing call. A Factory creates one
 * GameSource per invalidation, and each GameSource fetches PAGE_SIZE pages synchronously through
 * MomentsCalls, turning each Game into a C_SmallApp card. Two LiveData carry load states: the
 * factory's own loadState, handed to the Listing, and the view model's refreshState, which the
 * factory passes to every source it creates. setTabInfo must come before the first getListing,
 * because the factory copies the tab at that moment and later setTabInfo calls do not reach it.
 */
package net.calnevio.store.runtime.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.google.gson.Gson;
import com.transsion.aha.viewholder.bean.WrapData;

import java.util.ArrayList;
import java.util.List;

import api.CategoryApi;
import lib.base.core.state.LoadState;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.CategoryGamesResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.modecomponent.repo.Listing;
import net.calnevio.store.moments.viewmodel.MomentsCalls;
import net.calnevio.store.moments.viewmodel.MomentsPageSource;
import net.calnevio.store.runtime.RuntimeLayoutIds;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.C_SmallApp;
import net.calnevio.store.runtime.bean.CpkTabInfoWrap;

/**
 * One lobby tab's quick games: the games of the tab's category (ahaGames/category/games, of the
 * tab's game type), page by page, each a game card; and the state of the first page's load, which
 * a tab that asked for a refresh reports as REFRESH_SUCCESS or REFRESH_FAIL.
 */
public class TabFeatureViewModel extends ViewModel {
    /**
     * The paging config and every page request both use this size; a first page shorter than it is
     * taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<LoadState> refreshState = new MutableLiveData<>();
    private CpkTabInfoWrap tabInfo;
    /**
     * Built once; later calls return the same instance, and its refresh goes through
     * factory.invalidate.
     */
    private Listing<WrapData<?>> listing;

    public void setTabInfo(CpkTabInfoWrap tabInfo) {
        this.tabInfo = tabInfo;
    }

    public LiveData<LoadState> getRefreshState() {
        return refreshState;
    }

    public Listing<WrapData<?>> getListing() {
        if (listing == null) {
            // The factory takes the tab at this moment, together with the view model's
            // refreshState.
            final GameSource.Factory factory = new GameSource.Factory(tabInfo, refreshState);
            // Placeholders are off, so the list holds only loaded cards. The refresh action
            // invalidates the current source, and the paging library then asks the factory for a
            // new one, which starts again from page 1.
            listing = new Listing<>(new LivePagedListBuilder<>(factory,
                    new PagedList.Config.Builder().setPageSize(PAGE_SIZE).setEnablePlaceholders(false).build()).build(),
                    factory.loadState, factory::invalidate);
        }
        return listing;
    }

    static class GameSource extends MomentsPageSource<WrapData<?>> {
        private final Factory factory;

        GameSource(Factory factory) {
            super(factory.loadState, PAGE_SIZE);
            this.factory = factory;
        }

        @Override
        protected List<WrapData<?>> page(int pageNum) throws Exception {
            // The category id comes from the tab id, and the game type, page number and PAGE_SIZE
            // go with it.
            AhaRequestBody body = new AhaRequestBody().put("cateId", factory.tab.id).put("gameType", factory.tab.gameType)
                    .pageNum(pageNum).pageSize(PAGE_SIZE);
            List<WrapData<?>> items = new ArrayList<>();
            // Runs on the paging library's background thread, which is why the load states are set
            // with postValue; an exception here reaches loadInitial's catch.
            CategoryGamesResponse data = MomentsCalls.execute(HttpClientFactory.create(CategoryApi.class).getCategoryGames(body));
            // Null data or a null list gives an empty page, which loadInitial reports as NO_DATA.
            if (data != null && data.list != null) {
                Gson gson = new Gson();
                for (Game game : data.list) {
                    // Each Game is written to JSON and read back as a C_SmallApp, so fields whose
                    // JSON names match carry over and the rest keep their defaults.
                    items.add(new WrapData<>(RuntimeLayoutIds.bBattleItem, gson.fromJson(gson.toJson(game), C_SmallApp.class)));
                }
            }
            return items;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, WrapData<?>> callback) {
            factory.loadState.postValue(LoadState.LOADING_INIT);
            factory.refreshState.postValue(LoadState.LOADING_INIT);
            try {
                List<WrapData<?>> items = page(1);
                // With 20 items, more is true, the next key is 2 and the state is null. With 7
                // items, the state is LOAD_ALL_DATA and the next key is null. With 0 items, the
                // state is NO_DATA.
                boolean more = items.size() >= PAGE_SIZE;
                LoadState state = items.isEmpty() ? LoadState.NO_DATA : more ? null : LoadState.LOAD_ALL_DATA;
                factory.loadState.postValue(state);
                // A refreshing tab reports REFRESH_SUCCESS whatever the item count, while
                // loadState still carries the NO_DATA or LOAD_ALL_DATA detail.
                factory.refreshState.postValue(factory.tab.refresh ? LoadState.REFRESH_SUCCESS : state);
                callback.onResult(items, null, more ? 2 : null);
            } catch (Exception e) {
                factory.loadState.postValue(LoadState.LOAD_INIT_FAIL);
                factory.refreshState.postValue(factory.tab.refresh ? LoadState.REFRESH_FAIL : LoadState.LOAD_INIT_FAIL);
                // An empty list with a null next key ends paging, so nothing loads after a failed
                // first page until the next invalidate.
                callback.onResult(new ArrayList<WrapData<?>>(), null, null);
            }
        }

        static class Factory extends DataSource.Factory<Integer, WrapData<?>> {
            final CpkTabInfoWrap tab;
            final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
            final MutableLiveData<LoadState> refreshState;
            /**
             * Holds only the latest source; invalidate acts on it.
             */
            private GameSource current;

            Factory(CpkTabInfoWrap tab, MutableLiveData<LoadState> refreshState) {
                this.tab = tab;
                this.refreshState = refreshState;
            }

            @NonNull
            @Override
            public DataSource<Integer, WrapData<?>> create() {
                // Stores the new source before returning it, so a later invalidate reaches the one
                // the list is using.
                return current = new GameSource(this);
            }

            void invalidate() {
                if (current != null) {
                    current.invalidate();
                }
            }
        }
    }
}
