/*
 * Stand-in for the Athena SDK's custom-event builder AthenaCust, used by
 * com/cloud/tmc/vuid/ui/activity/ActionActivity.kt through its obfuscated members (c = set the
 * params, b = send), which this keeps. Nothing is uploaded: the event goes to the Android log.
 */
package com.transsion.athenacust;

import android.os.Bundle;
import android.util.Log;

public class AthenaCust {
    private final String eventName;
    private final int tid;
    private Bundle params;

    public AthenaCust(String eventName, int tid) {
        this.eventName = eventName;
        this.tid = tid;
    }

    public AthenaCust c(Bundle params, Bundle extra) {
        this.params = params;
        return this;
    }

    public void b() {
        Log.d("AthenaCust", "event " + tid + " " + eventName + " " + params);
    }
}
