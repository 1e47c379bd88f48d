/*
 * Holds int font resource IDs; roboto_medium_500 is set in the static block, so unlike the others
 * it is not a compile-time constant.
 */
package app.resources2;

public final class FontResourceIds {

    public static final int roboto = 2131296256;

    public static final int roboto_black_900 = 2131296257;

    public static final int roboto_bold_700 = 2131296258;

    public static final int roboto_light_300 = 2131296259;

    public static final int roboto_medium_500;

    public static final int roboto_medium_numbers = 2131296261;

    static {
        roboto_medium_500 = 2131296260;
    }
}
