/*
 * The choices a data source asks its owning repo to make: refresh on start, request remote, load
 * next pages, reload on error, plus the repo's user data.
 */
package net.calnevio.store.modecomponent.repo;

import net.calnevio.store.bean.RequestParams;

/**
 * 数据加载的策略
 */
public interface RepoPolicy {

    boolean shouldRefreshOnStart();

    boolean shouldRequestRemote(RequestParams requestParams);

    Object getUserData();

    boolean shouldRequestNextPage(RequestParams requestParams, DataSourceInfo<?, ?, ?> source);

    boolean shouldReloadOnError(RequestParams requestParams);

}
