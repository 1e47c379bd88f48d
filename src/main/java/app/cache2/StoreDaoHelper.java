/*
 * Abstract DAO base that declares an empty converter list on top of BaseStoreDao.
 */
package app.cache2;

import java.util.Collections;
import java.util.List;

public abstract class StoreDaoHelper extends BaseStoreDao {

    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }
}
