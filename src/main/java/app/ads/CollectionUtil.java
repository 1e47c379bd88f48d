/*
 * True only for a non-null collection holding at least one element.
 */
package app.ads;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && collection.size() > 0;
    }
}
