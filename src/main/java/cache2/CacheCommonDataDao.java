package cache2;

import app.cache2.HotKeywordCache;

/**
 * CommonData as the cache of server lists; app.cache2.CommonDataDao3 serves it.
 */
public abstract class CacheCommonDataDao extends HotKeywordCache {
}
