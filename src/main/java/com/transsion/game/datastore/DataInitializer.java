/*
 * Keeps one process-wide DataInitializer holding the Application and a map from class to DbInit.
 * The first initialize call installs its instance, and later calls only merge their DbInit entries
 * into it, so the first Application is kept. getContext throws NullPointerException until
 * initialize has run.
 */
package com.transsion.game.datastore;

import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;

import com.transsion.game.datastore.cache.DbInit;

import java.util.Objects;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DataInitializer {

  // volatile lets getInstance and initialize read this field outside the lock and still see a
  // fully built instance.
  private static volatile DataInitializer instance;

  private final Application application;

  private final ArrayMap<Class<?>, DbInit<?, ?>> dbInits;

  private DataInitializer(Builder builder) {
    this.application = builder.application;
    this.dbInits = builder.dbInits;
  }

  // A later entry replaces an earlier one with the same class key.
  private synchronized void addDbInits(ArrayMap<Class<?>, DbInit<?, ?>> dbInits) {
    for (int i = 0; i < dbInits.size(); i++) {
      this.dbInits.put(dbInits.keyAt(i), dbInits.valueAt(i));
    }
  }

  private static DataInitializer getInstance() {
    DataInitializer init = instance;
    if (init == null) {
      synchronized (DataInitializer.class) {
        init = instance;
        if (init == null) {
          throw new NullPointerException();
        }
      }
    }
    return init;
  }

  public static Context getContext() {
    return Objects.requireNonNull(getInstance().application);
  }

  public static void initialize(Builder builder) {
    DataInitializer init = builder.build();
    DataInitializer current = instance;
    if (current == null) {
      synchronized (DataInitializer.class) {
        // The check is repeated inside the lock so two concurrent first calls cannot both install
        // an instance.
        current = instance;
        if (current == null) {
          instance = init;
          return;
        }
      }
    }
    if (init.dbInits.size() > 0) {
      current.addDbInits(init.dbInits);
    }
  }

  @SuppressWarnings("WeakerAccess")
  public static class Builder {

    private final Application application;

    private final ArrayMap<Class<?>, DbInit<?, ?>> dbInits = new ArrayMap<>();

    public Builder(Application application) {
      this.application = application;
    }

    private DataInitializer build() {
      return new DataInitializer(this);
    }
  }
}
