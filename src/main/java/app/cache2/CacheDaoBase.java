/*
 * An abstract subtype of CommonDataDao that declares nothing of its own.
 */
package app.cache2;

import dao.CommonDataDao;

public abstract class CacheDaoBase extends CommonDataDao {
}
