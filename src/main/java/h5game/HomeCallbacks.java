package h5game;

/**
 * What an H5 game page tells about itself: the id of its game and its page data.
 */
public interface HomeCallbacks {
    String getGameId();

    Object getPageData();
}
