package provider;

/**
 * Gives the object a page shares with its parts (for example its image request factory).
 */
public interface Provider<T> {
    T provide();
}
