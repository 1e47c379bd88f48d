/*
 * Concrete subclass of H5OfflineDao whose required converter list is empty.
 */
package h5offline;

import java.util.Collections;
import java.util.List;

public final class H5OfflineDaoImpl extends H5OfflineDao {

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
