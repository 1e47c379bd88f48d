package net.calnevio.store.modecomponent.repo;

/**
 * Loads a range of items into a load callback; AccumulatingDataSource chains its follow-up loads
 * through it.
 */
public interface PageLoader<TargetData> {

    void loadRange(LoadParams params, LoadCallback<Integer, TargetData> callback);
}
