/*
 * Concrete subclass of H5OfflineConfigDao whose required converter list is empty.
 */
package h5offline;

import java.util.Collections;
import java.util.List;

public final class H5OfflineConfigDaoImpl extends H5OfflineConfigDao {

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
