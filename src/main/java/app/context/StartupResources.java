/*
 * Holds the resource id of the root-tag string that StartupManager compares against.
 */
package app.context;

public final class StartupResources {

    public static final int transsion_game_startup;

    static {
        transsion_game_startup = 2131886989;
    }

}
