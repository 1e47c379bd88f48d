package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class DrawableResourceIds {

    private DrawableResourceIds() {
    }

    public static final int pc_unregister_icon = R.drawable.pc_unregister_icon;
}
