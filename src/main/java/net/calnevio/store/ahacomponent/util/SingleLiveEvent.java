package net.calnevio.store.ahacomponent.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.o_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that delivers each new value only once, to the first observer
 * that receives it after it was set.
 */
public class SingleLiveEvent<T> extends o_2<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);


    private void notifyIfPending(Observer<? super T> observer, T t) {
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }

    @Override
    public void i(LifecycleOwner owner, Observer<? super T> observer) {

        // Wrap the observer so it only fires for a pending value
        super.i(owner, t -> notifyIfPending(observer, t));
    }

    @Override
    public void p(T t) {
        pending.set(true);
        super.p(t);
    }
}
