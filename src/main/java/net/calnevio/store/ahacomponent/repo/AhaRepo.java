package net.calnevio.store.ahacomponent.repo;

import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoSettings;

/**
 * The app's repository of a list: loads pages as its settings say.
 */
public class AhaRepo<OriginalData, UnboxingData, TargetData> extends Repo<OriginalData, UnboxingData, TargetData> {

    public AhaRepo(RepoSettings<OriginalData, UnboxingData, TargetData> settings) {
        super(settings);
    }
}
