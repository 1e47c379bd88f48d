/*
 * Returns the first argument unless it is null, else the second, which may also be null.
 */
package app.ads;

public class ObjectUtil {
    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : second;
    }
}
