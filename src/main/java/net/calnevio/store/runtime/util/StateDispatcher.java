package net.calnevio.store.runtime.util;

/**
 * Holds one state object and tells its listener about it each time dispatch finds the state's
 * condition satisfied.
 */
public class StateDispatcher<T extends StateDispatcher.Condition> {

    public interface Condition {
        boolean isSatisfied();
    }

    public interface Listener<T> {
        void onStateChanged(T state);
    }

    private final T state;
    private final Listener<T> listener;

    public StateDispatcher(T state, Listener<T> listener) {
        this.state = state;
        this.listener = listener;
    }

    public void dispatch() {
        if (state.isSatisfied()) {
            listener.onStateChanged(state);
        }
    }
}
