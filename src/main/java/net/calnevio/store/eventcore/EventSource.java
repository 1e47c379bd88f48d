package net.calnevio.store.eventcore;

/**
 * What makes event builders: the event client. Builder callbacks get it to tie new builders to it.
 */
public interface EventSource {
}
