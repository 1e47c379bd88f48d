package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ColorResources {

    private ColorResources() {
    }

    public static final int instant_button_primary_fill = R.color.instant_button_primary_fill;
    public static final int instant_text_color1 = R.color.instant_text_color1;
}
