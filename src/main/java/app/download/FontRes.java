/*
 * Holds font resource identifiers as fixed decimal int literals, one per font variant.
 */
package app.download;

public final class FontRes {
    public static final int roboto = 2131296256;
    public static final int roboto_black_900 = 2131296257;
    public static final int roboto_bold_700 = 2131296258;
    public static final int roboto_light_300 = 2131296259;
    public static final int roboto_medium_500 = 2131296260;
    public static final int roboto_medium_numbers = 2131296261;
}
