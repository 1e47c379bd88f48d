/*
 * Builds a paged repo's settings in two steps: a mutable Builder gathers choices, and the
 * RepoSettings constructor reads them once into final fields, resolving the defaults. The builder
 * tracks which PagedDataLoader goes with the handler as the handler is set or replaced. The
 * constructor then applies the cache switch and the DefaultPageLoader swap. Setters called after
 * build() do not affect settings already built.
 */
package net.calnevio.store.modecomponent.repo;

/**
 * Settings of one Repo, made by its Builder.
 */
public class RepoSettings<OriginalData, UnboxingData, TargetData> {

    public final int pageSize;
    public final int initialLoadSize;
    public final int prefetchDistance;
    public final NetObserverFactory netObserverFactory;
    public final boolean refreshOnStart;
    public final boolean allowRemoteRequest;
    public final boolean loadNextPage;
    public final boolean retryOnError;
    public final DataHandler<OriginalData, UnboxingData, TargetData> dataHandler;
    public final PagedDataLoader<UnboxingData> pageLoader;

    public RepoSettings(Builder<OriginalData, UnboxingData, TargetData> builder) {
        // Taken as given, with no check for zero or negative values; the two sizes below fall back
        // to it.
        this.pageSize = builder.pageSize;
        // Unset sizes follow the page size.
        this.initialLoadSize = builder.initialLoadSize > 0 ? builder.initialLoadSize : builder.pageSize;
        // Example: with pageSize 20 and no prefetch distance set (0), prefetchDistance becomes 20;
        // a negative value is treated the same as 0.
        this.prefetchDistance = builder.prefetchDistance > 0 ? builder.prefetchDistance : builder.pageSize;
        this.netObserverFactory = builder.netObserverFactory;
        this.refreshOnStart = builder.refreshOnStart;
        this.allowRemoteRequest = builder.allowRemoteRequest;
        this.loadNextPage = builder.loadNextPage;
        this.retryOnError = builder.retryOnError;
        // The loader choice below tests this same handler. Example: a handler that is a
        // PagedDataLoader, with the builder holding a DefaultPageLoader, ends up as both
        // dataHandler and pageLoader; with setCacheEnabled(false), pageLoader is null whatever was
        // set.
        this.dataHandler = builder.dataHandler;
        // A DefaultPageLoader gives way to a handler that keeps its own cache; with the cache off
        // there is no loader.
        this.pageLoader = !builder.cacheEnabled ? null
                : builder.pageLoader instanceof net.calnevio.store.ahacomponent.repo.DefaultPageLoader
                && builder.dataHandler instanceof PagedDataLoader
                ? (PagedDataLoader<UnboxingData>) builder.dataHandler : builder.pageLoader;
    }

    /**
     * Defaults: pageSize 20; remote requests, next-page loading, retry on error and the cache on;
     * refreshOnStart off; the two sizes 0, meaning they follow pageSize.
     */
    public static class Builder<OriginalData, UnboxingData, TargetData> {
        private int pageSize = 20;
        private int initialLoadSize;
        private int prefetchDistance;
        private NetObserverFactory netObserverFactory;
        private boolean refreshOnStart;
        private boolean allowRemoteRequest = true;
        private boolean loadNextPage = true;
        /**
         * No setter writes this field, so every settings object built here has retryOnError true.
         */
        private boolean retryOnError = true;
        private DataHandler<OriginalData, UnboxingData, TargetData> dataHandler;
        private PagedDataLoader<UnboxingData> pageLoader;
        private boolean cacheEnabled = true;

        /**
         * A handler that is also a PagedDataLoader (ResponseHandler) serves as the page loader
         * until setPageLoader names another.
         */
        public Builder(DataHandler<OriginalData, UnboxingData, TargetData> dataHandler) {
            this.dataHandler = dataHandler;
            if (dataHandler instanceof PagedDataLoader) {
                this.pageLoader = (PagedDataLoader<UnboxingData>) dataHandler;
            }
        }

        public Builder<OriginalData, UnboxingData, TargetData> setHandler(DataHandler<OriginalData, UnboxingData, TargetData> dataHandler) {
            // Replaces the loader only when none is set or the loader is the previous handler, so
            // a loader given through setPageLoader survives a handler change. Example:
            // Builder(h1), with h1 a loader, sets pageLoader to h1; setHandler(h2) with h2 a
            // loader moves it to h2; after setPageLoader(p), setHandler(h2) keeps p.
            if (dataHandler instanceof PagedDataLoader && (this.pageLoader == null || this.pageLoader == this.dataHandler)) {
                this.pageLoader = (PagedDataLoader<UnboxingData>) dataHandler;
            }
            // Assigned only after the check, because the check compares the loader against the old
            // handler.
            this.dataHandler = dataHandler;
            return this;
        }

        public Builder<OriginalData, UnboxingData, TargetData> setRefreshOnStart(boolean refreshOnStart) {
            this.refreshOnStart = refreshOnStart;
            return this;
        }

        public Builder<OriginalData, UnboxingData, TargetData> setPageLoader(PagedDataLoader<UnboxingData> pageLoader) {
            // Overrides whatever the handler set; with the cache on, this loader reaches the
            // settings unless the DefaultPageLoader swap applies.
            this.pageLoader = pageLoader;
            return this;
        }

        public Builder<OriginalData, UnboxingData, TargetData> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder<OriginalData, UnboxingData, TargetData> setInitialLoadSize(int initialLoadSize) {
            this.initialLoadSize = initialLoadSize;
            return this;
        }

        public Builder<OriginalData, UnboxingData, TargetData> setPrefetchDistance(int prefetchDistance) {
            this.prefetchDistance = prefetchDistance;
            return this;
        }

        public Builder<OriginalData, UnboxingData, TargetData> setNetObserverFactory(NetObserverFactory netObserverFactory) {
            this.netObserverFactory = netObserverFactory;
            return this;
        }

        public Builder<OriginalData, UnboxingData, TargetData> setAllowRemoteRequest(boolean allowRemoteRequest) {
            this.allowRemoteRequest = allowRemoteRequest;
            return this;
        }

        /**
         * False keeps the repo off the local cache: nothing is read from it or saved to it.
         */
        public Builder<OriginalData, UnboxingData, TargetData> setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder<OriginalData, UnboxingData, TargetData> setLoadNextPage(boolean loadNextPage) {
            this.loadNextPage = loadNextPage;
            return this;
        }

        public RepoSettings<OriginalData, UnboxingData, TargetData> build() {
            // Each call makes a new settings object from the builder's current fields, so one
            // builder can produce several settings objects.
            return new RepoSettings<>(this);
        }
    }

    /**
     * The same builder under the name most view models use.
     */
    public static class RepoSettingsBuilder<OriginalData, UnboxingData, TargetData> extends Builder<OriginalData, UnboxingData, TargetData> {
        public RepoSettingsBuilder(DataHandler<OriginalData, UnboxingData, TargetData> dataHandler) {
            super(dataHandler);
        }
    }
}
