package net.calnevio.store.eventcore;

/**
 * The builder factory an event client is set up with.
 */
public interface EventBuilderCallback extends AhaDataManager {
}
