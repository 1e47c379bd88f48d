package net.calnevio.store.ahacomponent;

import app.event.EventConverter;

/**
 * Wraps list data for binding and statistics.
 */
public interface RequestCreator {

    <T> DataWrapper<T> createRequest(T data, Integer tag, EventConverter resultConverter);
}
