package com.transsion.game.datastore.cache;

/**
 * Fills a data store table of type T from its source S on first use; DataInitializer keeps one per
 * table class.
 */
public interface DbInit<T, S> {
    T init(S source);
}
