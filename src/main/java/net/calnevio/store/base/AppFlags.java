package net.calnevio.store.base;

/**
 * Flags in application.
 */

public class AppFlags {

    /**
     * Always true. Assigned in a static block, so it is not a compile-time constant.
     */
    public static final boolean enabled;


    static {
        enabled = true;
    }

}
