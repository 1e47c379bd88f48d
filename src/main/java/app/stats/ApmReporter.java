/*
 * Sends performance events to AthenaReporter under id 7714. reportBlock flattens a
 * PCTaskDelegate's timing, stack and page details into a Bundle and also logs the delegate.
 * reportUserTime forwards a caller-built Bundle unchanged.
 */
package app.stats;

import android.os.Bundle;

import com.transsion.core.log.LogUtils;

import net.calnevio.store.ahacomponent.apm.block.PCTaskDelegate;
import net.calnevio.store.statistics.AthenaReporter;

public class ApmReporter {
    /**
     * A mutable global flag that ErrorReporter reads to set its isfore value.
     */
    public static boolean foreground;

    public static void reportBlock(PCTaskDelegate pc) {
        Bundle params = new Bundle();
        params.putLong("curDate", pc.getCurDate());
        params.putLong("cost", pc.getCost());
        params.putString("tag", pc.getTag());
        params.putString("stack", pc.getStack());
        params.putLong("userTime", pc.getUserTime());
        params.putString("page", pc.getPage());
        params.putInt("index", pc.getIndex());
        params.putString("pid", pc.getPid());
        // Here isfore comes from the delegate itself, not from the foreground field.
        params.putInt("isfore", pc.getIsFore());
        AthenaReporter.sendEvent("aha_block_stack", 7714, params);
        LogUtils.d("aha_apm", "trackAPMBlock : " + pc.toString());
    }

    public static void reportUserTime(Bundle data) {
        AthenaReporter.sendEvent("aha_app_time_user", 7714, data);
    }
}
