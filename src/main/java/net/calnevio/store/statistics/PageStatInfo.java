package net.calnevio.store.statistics;

/**
 * A page that names itself and its style for the page events.
 */
public interface PageStatInfo {
    String getPageStyle();

    String getPageName();
}
