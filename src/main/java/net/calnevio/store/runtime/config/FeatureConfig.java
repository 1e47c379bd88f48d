package net.calnevio.store.runtime.config;

import net.calnevio.store.runtime.util.DebugUtil;

/**
 * Which features the game screens offer.
 */
public final class FeatureConfig {

    private FeatureConfig() {
    }

    /** Accounts (avatar, sign-in) are off while the user browses without consent (browse mode). */
    public static boolean isAccountEnabled() {
        return !DebugUtil.isInBrowseMode();
    }
}
