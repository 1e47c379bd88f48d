/*
 * Creates the search results repository around one SearchResultHandler, which serves as both data
 * source and handler with the default page loader, and exposes two strings read back from that
 * handler.
 */
package net.calnevio.store.viewmodel;

import net.calnevio.store.ahacomponent.repo.DefaultPageLoader;
import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.bean.SearchResultResponse;
import app.net.result.BaseResponse2;
import list.ListItem;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.repo.handler.SearchResultHandler;

public class SearchViewModel extends base.SingleRepoViewModel {
    private final SearchResultHandler searchRepo = new SearchResultHandler();

    @Override
    public Repo<BaseResponse2<SearchResultResponse>, SearchResultResponse, ListItem<?>> createRepo() {
        RepoSettings.Builder<BaseResponse2<SearchResultResponse>, SearchResultResponse, ListItem<?>> builder
                = new RepoSettings.Builder<>(searchRepo)
                .setPageLoader(new DefaultPageLoader())
                .setHandler(searchRepo);

        return new AhaRepo<>(builder.build());
    }

    /**
     * Returns the value of the handler's getAbExpId.
     */
    public String getSearchHint() {
        return searchRepo.getAbExpId();
    }

    /**
     * Returns the value of the handler's getTraceId.
     */
    public String getSearchTip() {
        return searchRepo.getTraceId();
    }
}
