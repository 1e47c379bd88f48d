package net.calnevio.store.publicinterface;

/**
 * Load state of a list: its first load, later pages and refreshes, and the end states a list
 * shows a status row for.
 */
public enum LoadStatus {
    IDLE,
    LOADING_INIT,
    LOAD_INIT_FAIL,
    LOADING_MORE,
    LOAD_MORE_FAIL,
    LOAD_ALL_DATA,
    REFRESH_SUCCESS,
    REFRESH_FAIL,
    NO_DATA,
    NO_NET,
    LOGIN_REQUIRE
}
