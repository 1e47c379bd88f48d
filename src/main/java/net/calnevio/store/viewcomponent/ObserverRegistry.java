package net.calnevio.store.viewcomponent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observers of a named state (a group's join status, an added game ...). An observer registered
 * by a LifecycleOwner is dropped when the owner is destroyed; others stay until unobserve.
 */
public final class ObserverRegistry {
    private static final Map<String, List<Observer<?>>> observers = new HashMap<>();

    private ObserverRegistry() {
    }

    public static synchronized <T> void observe(Object owner, String key, Observer<T> observer) {
        List<Observer<?>> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        if (list.contains(observer)) {
            return;
        }
        list.add(observer);
        if (owner instanceof LifecycleOwner) {
            ((LifecycleOwner) owner).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        unobserve(observer);
                    }
                }
            });
        }
    }

    public static synchronized void unobserve(Observer<?> observer) {
        for (List<Observer<?>> list : observers.values()) {
            list.remove(observer);
        }
    }

    /** Hands a new value of the named state to its observers. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> void dispatch(String key, T value) {
        List<Observer<?>> list = observers.get(key);
        if (list != null) {
            for (Observer<?> observer : new ArrayList<>(list)) {
                ((Observer<T>) observer).onChanged(value);
            }
        }
    }
}
