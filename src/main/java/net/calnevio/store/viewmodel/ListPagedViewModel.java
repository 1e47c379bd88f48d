/*
 * Supplies a plain Repo for the selected-category list, loading 10 items per page with a prefetch
 * distance of 10.
 */
package net.calnevio.store.viewmodel;

import list.ListItem;

import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.repo.handler.CategorySelectedHandler;

public class ListPagedViewModel extends base.SingleRepoViewModel {
    /**
     * Created once in the constructor, so every repo built by createRepo shares this handler.
     */
    private final CategorySelectedHandler handler;

    public ListPagedViewModel() {
        this.handler = new CategorySelectedHandler();
    }

    @Override
    public Repo<?, ?, ListItem<?>> createRepo() {
        return new Repo<>(new RepoSettings.RepoSettingsBuilder<>(handler)
                .setHandler(handler)
                .setPageSize(10)
                .setPrefetchDistance(10)
                .build());
    }
}
