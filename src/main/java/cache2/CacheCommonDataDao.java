package cache2;

import dao.CommonDataDao;

/**
 * CommonData as the cache of server lists.
 */
public abstract class CacheCommonDataDao extends CommonDataDao {
}
