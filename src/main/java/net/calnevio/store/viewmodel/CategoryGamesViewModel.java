/*
 * Supplies the paged repository for a category's game list, with caching off and next-page loading
 * on. It shares loadingState with the handler and exposes it read-only.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import list.ListItem;
import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.ahacomponent.repo.DefaultPageLoader;
import net.calnevio.store.bean.CategoryGamesResponse;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.repo.handler.CategoryGamesHandler;

public class CategoryGamesViewModel extends base.SingleRepoViewModel {
    /**
     * Starts at FALSE so observers see a defined value before any load.
     */
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(Boolean.FALSE);

    /**
     * Must be non-null, because createRepo compares it with == against an int, which unboxes it.
     */
    private final Integer categoryId;

    public CategoryGamesViewModel(Integer categoryId) {
        this.categoryId = categoryId;

    }

    @Override
    public Repo<BaseResponse2<CategoryGamesResponse>, CategoryGamesResponse, ListItem<?>> createRepo() {
        final CategoryGamesHandler handler = new CategoryGamesHandler(loadingState);
        final RepoSettings.Builder<BaseResponse2<CategoryGamesResponse>, CategoryGamesResponse, ListItem<?>> builder = new RepoSettings.RepoSettingsBuilder<>(handler)
                .setHandler(handler)
                .setLoadNextPage(true)
                .setCacheEnabled(false)
                .setPageLoader(new DefaultPageLoader());
        // Category 111 gets pages of 20 with a prefetch distance of 20; every other category gets
        // 10 and 10.
        if (categoryId == 111) {
            builder.setPageSize(20);
            builder.setPrefetchDistance(20);
        } else {
            builder.setPageSize(10);
            builder.setPrefetchDistance(10);
        }
        return new AhaRepo<>(builder.build());
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }
}
