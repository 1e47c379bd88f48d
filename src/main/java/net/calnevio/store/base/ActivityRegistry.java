package net.calnevio.store.base;

import app.cipher.StatisticsListener;
import app.stats.ErrorReporter;
import net.calnevio.store.datamanager.bean.DbStatistic;

/**
 * Receives the encrypted database's open reports and sends each as an error event.
 */
public class ActivityRegistry implements StatisticsListener {

    @Override
    public void onStatistic(DbStatistic statistics) {
        ErrorReporter.reportSimpleError("db", statistics.reason, statistics.action + "/" + statistics.actionResult,
                statistics.elementId);
    }
}
