/*
 * Supplies the view model for a paged points-detail list: it builds a PointsDetailRepo around one
 * PointsDetailHandler, loading 20 items at first and 20 per page.
 */
package net.calnevio.store.lanrolix.viewmodel;


import list.ListItem;

import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.lanrolix.repo.handler.PointsDetailHandler;
import net.calnevio.store.lanrolix.repo.impl.PointsDetailRepo;

public class LanroLixListViewModel extends base.SingleRepoViewModel {

    private final PointsDetailHandler handler = new PointsDetailHandler();

    @Override
    public PointsDetailRepo createRepo() {
        // The same handler instance goes both into the builder constructor and into setHandler.
        RepoSettings.Builder builder = new RepoSettings.Builder<>(handler)
                .setHandler(handler)
                .setPageSize(20)
                .setInitialLoadSize(20);

        return new PointsDetailRepo(builder.build());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
