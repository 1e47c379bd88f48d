package app.viewmodel;

import app.base.BaseListViewModel;
import app.feed.ContinuePlayFeed;
import list.ListItem;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.ahacomponent.repo.AhaRepoPolicy;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;

public class GameListViewModel extends BaseListViewModel {

    @Override
    public Repo<?, ?, ListItem<?>> createRepo() {
        // One feed instance serves as both the data source and the page provider.
        ContinuePlayFeed feed = new ContinuePlayFeed();
        // Pages of 10 with a first load of 10. There is no auto refresh, and cached results are
        // enabled.
        return new AhaRepo<>(new RepoSettings.Builder<>(feed)
                .setDataHandler(new AhaRepoPolicy())
                .setPageSize(10)
                .setInitialLoadSize(10)
                .setPageProvider(feed)
                .setAutoRefresh(false)
                .setCacheEnabled(true)
                .build());
    }
}
