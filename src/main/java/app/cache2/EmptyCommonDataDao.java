/*
 * A holder for one static method; no instances.
 */
package app.cache2;

import java.util.Collections;
import java.util.List;

/**
 * CacheDaoBase needs no type converters.
 */
public final class EmptyCommonDataDao {

    private EmptyCommonDataDao() {
    }

    /**
     * This list is immutable, so adding to it throws.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
