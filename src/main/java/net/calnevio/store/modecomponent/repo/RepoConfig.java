/*
 * Settings for ComposeRepo: the common repo settings with only the item type fixed, plus a fetch
 * executor, an optional cap on how many child repos an initial load may query, and a list of child
 * settings. The builder overrides the inherited setters only to return its own type, so calls
 * chain.
 */
package net.calnevio.store.modecomponent.repo;

import java.util.List;
import java.util.concurrent.Executor;

public class RepoConfig<TargetData> extends RepoSettings<Object, Object, TargetData> {

    /**
     * Null means no cap; FixedCountStateHolder receives it as pageSizeHint.
     */
    final Integer pageSizeHint;

    /**
     * When null, ComposeRepo falls back to its default executor.
     */
    final Executor executor;

    final List<RepoSettings<?, ?, TargetData>> sources;

    public RepoConfig(RepoConfigBuilder<TargetData> builder) {
        super(builder);
        this.executor = builder.executor;
        this.pageSizeHint = builder.pageSizeHint;
        this.sources = builder.sources;
    }

    /**
     * 仅支持指定 TargetData 类型， 即其他类型均指定为 Object
     */
    public static class RepoConfigBuilder<TargetData> extends RepoSettings.Builder<Object, Object, TargetData> {

        private List<RepoSettings<?, ?, TargetData>> sources;

        private Executor executor;

        private Integer pageSizeHint = null;

        public RepoConfigBuilder() {
            super(null);
        }

        @Override
        public RepoConfigBuilder<TargetData> setRefreshOnStart(boolean refreshOnStart) {
            super.setRefreshOnStart(refreshOnStart);
            return this;
        }

        @Override
        public RepoConfigBuilder<TargetData> setPageLoader(PagedDataLoader<Object> pageLoader) {
            super.setPageLoader(pageLoader);
            return this;
        }

        @Override
        public RepoConfigBuilder<TargetData> setPageSize(int pageSize) {
            super.setPageSize(pageSize);
            return this;
        }

        /**
         * Stored as the parent's initial load size.
         */
        public RepoConfigBuilder<TargetData> setInitialLoadSizeHint(int initialLoadSizeHint) {
            super.setInitialLoadSize(initialLoadSizeHint);
            return this;
        }

        @Override
        public RepoConfigBuilder<TargetData> setNetObserverFactory(NetObserverFactory netObserverFactory) {
            super.setNetObserverFactory(netObserverFactory);
            return this;
        }

        /**
         * How many of the repos a refresh may query (pageSizeHint).
         */
        public RepoConfigBuilder<TargetData> setMaxPages(int maxPages) {
            // With 2, an initial load stops after the second child even if it has not gathered
            // enough items.
            this.pageSizeHint = maxPages;
            return this;
        }

        public RepoConfigBuilder<TargetData> setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        @Override
        public RepoConfigBuilder<TargetData> setAllowRemoteRequest(boolean allowRemoteRequest) {
            super.setAllowRemoteRequest(allowRemoteRequest);
            return this;
        }

        @Override
        public RepoConfigBuilder<TargetData> setPrefetchDistance(int prefetchDistance) {
            super.setPrefetchDistance(prefetchDistance);
            return this;
        }

        @Override
        public RepoConfig<TargetData> build() {
            // Copies the executor, cap and source list from this builder.
            return new RepoConfig<>(this);
        }

        @Override
        public RepoConfigBuilder<TargetData> setLoadNextPage(boolean loadNextPage) {
            super.setLoadNextPage(loadNextPage);
            return this;
        }
    }
}
