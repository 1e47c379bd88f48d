/*
 * Six font ids run 0x7f090000 to 0x7f090005; the static block gives roboto_medium_500 2131296260,
 * which equals 0x7f090004.
 */
package app.account;

public final class FontResources {
    public final static int roboto=0x7f090000;
    public final static int roboto_black_900=0x7f090001;
    public final static int roboto_bold_700=0x7f090002;
    public final static int roboto_light_300=0x7f090003;
    public final static int roboto_medium_500;
    public final static int roboto_medium_numbers=0x7f090005;

    static {
        roboto_medium_500=2131296260;
    }
}
