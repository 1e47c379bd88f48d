/*
 * Linear scan reporting whether an array holds an element equal to a target, with null matching
 * null.
 */
package net.calnevio.store.util;

public class ArrayUtil {

    /**
     * null 元素与 null 目标视为相等
     */
    public static <E> boolean contains(E[] array, E target) {
        for (E e : array) {
            if (e == null && target == null) {
                return true;
            }
            // The array element's own equals decides the match, called with the target as its
            // argument.
            if (e != null && e.equals(target)) {
                return true;
            }
        }
        return false;
    }

}
