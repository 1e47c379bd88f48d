package provider;

/**
 * Something that hands out one instance of T (BaseActivity provides its image RequestFactory).
 */
public interface Provider<T> {
    T provide();
}
