/*
 * Turns each ended-process record from the process-record library into a ProcessAliveReport
 * bundle. A null or empty list reports nothing. A record whose end time is not after its start
 * time is skipped.
 */
package net.calnevio.store.ahacomponent;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.game.plive.ProcessRecord;
import com.transsion.game.plive.ProcessRecordListener;

import java.util.List;

import app.statistics.events.ProcessAliveReport;

public class ProcessExitReporter implements ProcessRecordListener {

    @Override
    public void onRecords(List<ProcessRecord> exitList) {
        int size = exitList == null ? 0 : exitList.size();
        if (size > 0) {
            for (ProcessRecord reason : exitList) {
                // Alive duration is end minus start. Example: start 1000 and end 61000 give 60000
                // in 'total_dur_time', while a record whose end equals its start gives 0 and is
                // not reported.
                long aliveDur = reason.getEndTime() - reason.getStartTime();
                long fgDur = reason.getForegroundDuration();
                long launchTime = reason.getLaunchTime();
                String pName = reason.getProcessName();
                String deadDesc = reason.getDeadDescription();
                // Importance and reason are boxed so that a record without them leaves the key out
                // of the bundle instead of writing a default value.
                Integer importance = null;
                if (reason.hasImportance()) {
                    importance = reason.getImportance();
                }
                String puller = reason.getPuller();
                Integer aliveReason = null;
                if (reason.hasReason()) {
                    aliveReason = reason.getReason();
                }
                if (aliveDur > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("total_dur_time", aliveDur);
                    bundle.putLong("fg_dur_time", fgDur);
                    bundle.putLong("launch_time", launchTime);
                    bundle.putString("p_name", pName);
                    // Null or empty text fields are left out as well; the durations, launch time
                    // and process name are always written for a reported record.
                    if (!TextUtils.isEmpty(deadDesc)) {
                        bundle.putString("dead_desc", deadDesc);
                    }
                    if (!TextUtils.isEmpty(puller)) {
                        bundle.putString("puller", puller);
                    }
                    if (importance != null) {
                        bundle.putInt("importance", importance);
                    }
                    if (aliveReason != null) {
                        bundle.putInt("reason", aliveReason);
                    }
                    ProcessAliveReport.report(bundle);
                }
            }
        }
    }

}
