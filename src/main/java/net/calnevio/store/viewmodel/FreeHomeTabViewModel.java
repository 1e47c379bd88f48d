/*
 * Supplies a single paged repository for a free-home tab, backed by HomeDataFreeHandler2 and the
 * default page loader. The handler is passed both to the builder and to setHandler.
 */
package net.calnevio.store.viewmodel;

import list.ListItem;
import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.ahacomponent.repo.DefaultPageLoader;
import net.calnevio.store.bean.HomeDataFreeResponse;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.repo.handler.HomeDataFreeHandler2;

public class FreeHomeTabViewModel extends base.SingleRepoViewModel {

    /**
     * Builds a fresh repo with each call, so each created repo gets its own handler.
     */
    @Override
    public Repo<BaseResponse2<HomeDataFreeResponse>, HomeDataFreeResponse, ListItem<?>> createRepo() {
        final HomeDataFreeHandler2 handler = new HomeDataFreeHandler2();
        return new AhaRepo<>(new RepoSettings.RepoSettingsBuilder<>(handler)
                .setHandler(handler)
                .setPageLoader(new DefaultPageLoader())
                .build());
    }
}
