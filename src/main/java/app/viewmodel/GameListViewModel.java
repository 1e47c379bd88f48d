/*
 * Supplies SingleRepoViewModel with a paged, cached AhaRepo over the continue-play feed, loading
 * ten items per page without refreshing when started.
 */
package app.viewmodel;

import app.feed.ContinuePlayFeed;
import list.ListItem;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;

public class GameListViewModel extends base.SingleRepoViewModel {

    @Override
    public Repo<?, ?, ListItem<?>> createRepo() {
        // The same feed object is passed both as the settings source and as the page loader, so
        // one instance serves both roles.
        ContinuePlayFeed feed = new ContinuePlayFeed();
        return new AhaRepo<>(new RepoSettings.Builder<>(feed)
                .setPageSize(10)
                .setInitialLoadSize(10)
                .setPageLoader(feed)
                .setRefreshOnStart(false)
                .setCacheEnabled(true)
                .build());
    }
}
