/*
 * Supplies a single paged repository driven by BigTurntableRewardHandler, using the default page
 * loader and no explicit page size.
 */
package net.calnevio.store.viewmodel;

import list.ListItem;

import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.ahacomponent.repo.DefaultPageLoader;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.repo.handler.BigTurntableRewardHandler;

public class GenericRepoViewModel extends base.SingleRepoViewModel {

    /**
     * Returns a repo with wildcard input types, so callers rely only on its ListItem output.
     */
    @Override
    public Repo<?, ?, ListItem<?>> createRepo() {
        final BigTurntableRewardHandler handler = new BigTurntableRewardHandler();
        return new AhaRepo<>(new RepoSettings.RepoSettingsBuilder<>(handler)
                .setHandler(handler)
                .setPageLoader(new DefaultPageLoader())
                .build());
    }
}
