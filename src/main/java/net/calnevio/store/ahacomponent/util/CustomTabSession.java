package net.calnevio.store.ahacomponent.util;

/** A browser tab session opened for a page; released when the page that opened it is destroyed. */
public interface CustomTabSession {
    void release();
}
