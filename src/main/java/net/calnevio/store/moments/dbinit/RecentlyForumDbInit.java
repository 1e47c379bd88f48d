/*
 * Loads the recent-forum cache from the asset named by getAssetsFileName. Calls run in this order:
 * injectDaoAndParams supplies the DAO, then getCounts reports the stored row counts for the
 * "forum_recent" key. getDataType gives the Gson type used to parse the asset, and insertToDb
 * saves the parsed forum list through ForumCacheUtil. Both getCounts and insertToDb use the
 * injected DAO, so injection has to come first.
 */
package net.calnevio.store.moments.dbinit;

import androidx.annotation.Keep;

import java.lang.reflect.Type;

import common.base.lib.network.ApiResponse;

import net.calnevio.store.datamanager.dao.DbInitParams;
import net.calnevio.store.datamanager.dao.QuickAppTabDao;
import net.calnevio.store.datamanager.init.DbInitializer;
import net.calnevio.store.moments.bean.ForumListResponse;
import net.calnevio.store.moments.repo.cache.ForumCacheUtil;

@Keep
public class RecentlyForumDbInit implements DbInitializer<ApiResponse<ForumListResponse>> {

    private QuickAppTabDao forumDataCacheDao;

    @Override
    public int[] getCounts() {
        return forumDataCacheDao.queryCounts("forum_recent");
    }

    @Override
    public Type getDataType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build an
        // ApiResponse with a ForumListResponse payload rather than a raw type.
        return new com.google.gson.reflect.TypeToken<ApiResponse<ForumListResponse>>(){}.getType();
    }

    @Override
    public void injectDaoAndParams(Object dao, Object daoDataCache, DbInitParams dbInitParams) {
        // Only the first DAO is kept; the data-cache DAO and the init params are ignored.
        forumDataCacheDao = (QuickAppTabDao) dao;
    }

    @Override
    public void insertToDb(ApiResponse<ForumListResponse> apiResponse) {
        ForumListResponse forumListResponse = apiResponse.getData();
        // A response without a data payload writes nothing.
        if (forumListResponse == null) {
            return;
        }
        ForumCacheUtil.save(forumDataCacheDao, forumListResponse, "forum_recent", false, 0L);
    }

    @Override
    public String getAssetsFileName() {
        return "recently_forum.json";
    }
}
