package download;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class DownloadEngine {

    private DownloadEngine() {
    }

    public static final int icon = R.id.icon;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_desc = R.id.tv_desc;
    public static final int btn_icon = R.id.btn_icon;
    public static final int btn_content = R.id.btn_content;
    public static final int title = R.id.title;
    public static final int desc = R.id.desc;
    public static final int tv_button = R.id.tv_button;
    public static final int game_float = R.id.game_float;
}
