package lib.base.core.state;

/**
 * The state of a list load that screens show: first load, refresh, end of data, errors.
 */
public enum LoadState {
    LOADING_INIT,
    LOAD_INIT_FAIL,
    REFRESH_SUCCESS,
    REFRESH_FAIL,
    LOAD_ALL_DATA,
    NO_DATA,
    NO_NET,
    LOGIN_REQUIRE
}
