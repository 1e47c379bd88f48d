/*
 * Answers the process-record library's query for the process source by returning
 * ProcessSourceTracker's value.
 */
package net.calnevio.store.ahacomponent;

import com.transsion.game.plive.ProcessSourceProvider;

import net.calnevio.store.statistics.ProcessSourceTracker;

public class ProcessInfoProvider implements ProcessSourceProvider {
    @Override
    public String getProcessSource() {
        return ProcessSourceTracker.getProcessSource();
    }
}
