/*
 * Builds the repository behind the recharge history screen, using one RechargeHistoryDataSource as
 * both the data source and the result handler.
 */
package net.calnevio.store.viewmodel;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.bean.RechargeHistoryResponse;
import app.net.result.BaseResponse2;
import list.ListItem;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;

public class RechargeHistoryViewModel extends base.SingleRepoViewModel {
    private final RechargeHistoryDataSource historyDataSource = new RechargeHistoryDataSource();

    @Override
    public Repo<?, ?, ListItem<?>> createRepo() {
        // The page size and initial load size of 20 must match the divisor in the data source's
        // page-number calculation, or pages would be skipped or repeated.
        RepoSettings.Builder<BaseResponse2<RechargeHistoryResponse>, RechargeHistoryResponse, ListItem<?>> builder
                = new RepoSettings.Builder<>(historyDataSource)
                .setHandler(historyDataSource)
                .setPageSize(20).setInitialLoadSize(20);

        return new AhaRepo<>(builder.build());
    }
}
