/*
 * Exposes a single boolean query for whether statistics are on.
 */
package net.calnevio.store.statistics;

/** 统计开关 */
public interface StatisticsSwitch {
    boolean isEnabled();
}
