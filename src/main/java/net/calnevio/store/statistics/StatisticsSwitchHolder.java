/*
 * Resolves the statistics switch once and caches it. It takes the StatisticsSwitch stored in the
 * app params extras under that interface's class name, or DefaultOptOutChecker when none is
 * stored. It uses double-checked locking on a volatile field.
 */
package net.calnevio.store.statistics;

import app.context.AppContext;

class StatisticsSwitchHolder {
    private static volatile StatisticsSwitch instance;

    static StatisticsSwitch getSwitch() {
        if (instance == null) {
            synchronized (StatisticsSwitchHolder.class) {
                if (instance == null) {
                    // The cast requires any extra under this key to be a StatisticsSwitch.
                    instance = (StatisticsSwitch) AppContext.getParams().getExtra(StatisticsSwitch.class.getName());
                    if (instance == null) {
                        instance = new DefaultOptOutChecker();
                    }
                }
            }
        }
        return instance;
    }
}
