/*
 * Abstract base that adds no members to CommonDataDao.
 */
package app.cache2;

import dao.CommonDataDao;

@SuppressWarnings("unused")
public abstract class BaseStoreDao extends CommonDataDao {
}
