package net.calnevio.store.moments.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import net.calnevio.store.moments.bean.MomentsEvent;
import net.calnevio.store.viewcomponent.ObserverRegistry;

/**
 * Lets a page watch what happens in the community while it lives: a MomentsEvent (a post was
 * published: lists of posts need a refresh) goes to {@code events}. The two other observers are
 * for other moments changes a page may watch; no page passes them yet.
 */
public class MomentsObserver {
    public static final String KEY_EVENT = "moments.event";

    public MomentsObserver(LifecycleOwner owner, Observer<?> follows, Observer<?> likes, Observer<MomentsEvent> events) {
        if (events != null) {
            ObserverRegistry.observe(owner, KEY_EVENT, events);
        }
    }

    /** Tells the watching pages about an event. */
    public static void post(MomentsEvent event) {
        ObserverRegistry.dispatch(KEY_EVENT, event);
    }
}
