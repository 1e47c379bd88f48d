package net.calnevio.store.ahacomponent.repo;

import net.calnevio.store.modecomponent.repo.PagedDataLoader;

/**
 * The default local side of a repo: when the repo's handler keeps a cache itself (a
 * PagedDataLoader, as every result.ResponseHandler is), RepoSettings uses the handler; otherwise
 * there is no cache.
 */
public class DefaultPageLoader<UnboxingData> implements PagedDataLoader<UnboxingData> {
}
