package net.calnevio.store.base;

/**
 * Flags in application.
 */

public class AppFlags {

    /**
     * Always true. Assigned in a static block, so it is not a compile-time constant.
     */
    public static final boolean enabled;


    /** Bits of flags set for this process; none is set by default. */
    private static volatile int flags;

    static {
        enabled = true;
    }

    public static boolean hasFlag(int flag) {
        return (flags & (1 << flag)) != 0;
    }

}
