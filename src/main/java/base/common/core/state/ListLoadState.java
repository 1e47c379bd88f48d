package base.common.core.state;

/**
 * The load state of a list screen: first load, its failure, no data, a failed refresh.
 */
public enum ListLoadState {
    LOADING_INIT,
    LOAD_INIT_FAIL,
    NO_DATA,
    REFRESH_FAIL
}
