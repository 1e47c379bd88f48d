/*
 * Gives R.id view ids a second name as static int constants. Code can then look up the no-games
 * layout, the content layout, the remote view root, the all-played view and four game slots, each
 * a layout plus an icon, through this class.
 */
package app.download;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class DownloadEngine {

    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private DownloadEngine() {
    }

    public static final int layout_no_games = R.id.layout_no_games;
    public static final int layout_content = R.id.layout_content;
    public static final int root_remote_view = R.id.root_remote_view;
    public static final int all_played = R.id.all_played;
    public static final int layout_game1 = R.id.layout_game1;
    public static final int game_icon1 = R.id.game_icon1;
    public static final int layout_game2 = R.id.layout_game2;
    public static final int game_icon2 = R.id.game_icon2;
    public static final int layout_game3 = R.id.layout_game3;
    public static final int game_icon3 = R.id.game_icon3;
    public static final int layout_game4 = R.id.layout_game4;
    public static final int game_icon4 = R.id.game_icon4;
}
