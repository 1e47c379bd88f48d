/*
 * Creates its value on the first get() using double-checked locking. Once the value is set, a
 * volatile read skips the lock; otherwise create() runs under the instance monitor. A null result
 * is not stored, so create() runs again on the next call.
 */
package app.storage;

public abstract class LazyValue<T> {
    private volatile T value;

    public final T get() {
        T localValue = value;
        if (localValue != null) {
            return localValue;
        }
        synchronized (this) {
            localValue = value;
            if (localValue == null) {
                localValue = create();
                value = localValue;
            }
            return localValue;
        }
    }

    protected abstract T create();
}
