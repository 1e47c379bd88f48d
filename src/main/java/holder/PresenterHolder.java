package holder;

/**
 * A page that makes its presenter (for example its image request factory) on first use and keeps it.
 */
public interface PresenterHolder<T> {
    T getOrCreatePresenter();
}
