package net.calnevio.store.login;

/**
 * Lazily creates one instance through create() on the first get().
 */
public abstract class SingletonHolder<T> {
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    instance = result = create();
                }
            }
        }
        return result;
    }
}
