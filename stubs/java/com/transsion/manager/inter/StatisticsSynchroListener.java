/*
 * Stand-in for the Transsion pay SDK's (Aries pay) statistics listener type, kept by
 * com/transsion/manager/statistics/StatisticsReporter.
 */
package com.transsion.manager.inter;

public interface StatisticsSynchroListener {
}
