/*
 * Statistics switch that always reports statistics as disabled.
 */
package net.calnevio.store.statistics;

public class QuietStatisticsSwitch implements StatisticsSwitch {
    @Override
    public boolean isEnabled() {
        return false;
    }
}
