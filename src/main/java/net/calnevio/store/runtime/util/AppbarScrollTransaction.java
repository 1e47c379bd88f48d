/*
 * Exposes a shared instance, created through SingletonHolder, that owns an Integer-keyed ArrayMap.
 * observeLifecycle ties the map to a LifecycleOwner: the map is emptied at each ON_STOP of that
 * owner, and the observer removes itself at ON_DESTROY. Each call registers a separate observer.
 */
package net.calnevio.store.runtime.util;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import net.calnevio.store.runtime.SingletonHolder;

public class AppbarScrollTransaction {

  public static final SingletonHolder<AppbarScrollTransaction> instanceHolder = new SingletonHolder<AppbarScrollTransaction>() {
    @Override
    protected AppbarScrollTransaction create() {
      return new AppbarScrollTransaction();
    }
  };

  private final ArrayMap<Integer, ?> cache;

  public AppbarScrollTransaction() {
    this.cache = new ArrayMap<>();
  }

  public void observeLifecycle(final LifecycleOwner owner) {
    owner.getLifecycle().addObserver(new LifecycleEventObserver() {
      @Override
      public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
          cache.clear();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
          // Here this is the anonymous observer, so only this registration is removed.
          owner.getLifecycle().removeObserver(this);
        }
      }
    });
  }
}
