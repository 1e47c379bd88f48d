/*
 * Supplies a single paged repository for the free home page, backed by HomeDataFreeHandler and the
 * default page loader. No page size or prefetch distance is set here.
 */
package net.calnevio.store.viewmodel;

import list.ListItem;
import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.ahacomponent.repo.DefaultPageLoader;
import net.calnevio.store.bean.HomeDataFreeResponse;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.repo.handler.HomeDataFreeHandler;

public class FreeHomeViewModel extends base.SingleRepoViewModel {

    /**
     * Each call creates a new handler, so no handler state is shared between the repos it builds.
     */
    @Override
    public Repo<BaseResponse2<HomeDataFreeResponse>, HomeDataFreeResponse, ListItem<?>> createRepo() {
        final HomeDataFreeHandler handler = new HomeDataFreeHandler();
        return new AhaRepo<>(new RepoSettings.RepoSettingsBuilder<>(handler)
                .setHandler(handler)
                .setPageLoader(new DefaultPageLoader())
                .build());
    }
}
