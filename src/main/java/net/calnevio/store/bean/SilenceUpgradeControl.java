package net.calnevio.store.bean;

import java.util.List;

/**
 * The "aha_silence_upgrade_control" remote config: whether the upgrade check uses the upgrade
 * config, which permission state installs silently (strategy) and when to prompt for it (authPop).
 */
public class SilenceUpgradeControl {
    public boolean usedUpgradeConfig;
    public List<Strategy> strategy;
    public AuthPop authPop;

    public static class Strategy {
        public String option;
        public boolean install;
    }

    /** Intervals in minutes. */
    public static class AuthPop {
        public int version;
        public int maxCount;
        public Long firstShowInterval;
        public Long afterShowInterval;
    }
}
