package net.calnevio.store.modecomponent.repo;

/**
 * The repo as its sources and net observers see it: its load policy plus the task a source left
 * pending (for example a retry after the network comes back).
 */
public interface RepoHost<TargetData> extends RepoPolicy {

    void runPendingTask();
}
