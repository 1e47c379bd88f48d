/*
 * A StatisticsSwitch that always reports disabled, so AthenaReporter.sendEvent sees it as off.
 */
package net.calnevio.store.statistics;

public class DefaultOptOutChecker implements StatisticsSwitch {

    @Override
    public boolean isEnabled() {
        return false;
    }
}
