/*
 * Sends the caller's bundle unchanged as aha_process_alive, adding no event fields or common
 * parameters.
 */
package app.statistics.events;

import android.os.Bundle;

import net.calnevio.store.statistics.AthenaReporter;

/**
 * 进程存活统计
 * 直接上报调用方传入的参数
 */
public class ProcessAliveReport {
    public static void report(Bundle params) {
        AthenaReporter.sendEvent("aha_process_alive",
                7714, params);
    }
}
