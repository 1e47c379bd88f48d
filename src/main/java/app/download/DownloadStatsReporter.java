/*
 * Turns download engine callbacks into analytics events. Each reporting callback starts from a
 * base event attached to the task's from-event, which carries the task's size, scene name,
 * creation time and the version codes and elements from its MyDownloadExtra. The callback then
 * adds an action name plus timing, progress or error fields and finishes with buildEvent(). The
 * per-item failure, item finish, item completion and pause callbacks only log when debugging is on
 * and emit nothing. Per-item byte counts go into the extras of the first attached element and are
 * dropped when the task has no elements.
 */
package app.download;

import android.util.Log;

import app.context.AppContext;
import app.event.EventBuilder;
import com.transsion.game.download.DownloadEngine;
import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadItemInfo;
import com.transsion.game.download.DownloadListenerAdapter;
import com.transsion.game.mydownload.MyDownloadExtra;

import java.util.List;

import net.calnevio.store.eventcore.ElementParsable;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;

public class DownloadStatsReporter extends DownloadListenerAdapter {
    /**
     * Mirrors the engine's debug switch; it gates only the Log.d calls, never the events
     * themselves.
     */
    private static final boolean DEBUG = DownloadEngine.DEBUG;

    /**
     * Adds the task creation time as "ts_create" on top of the shared fields; every callback here
     * that emits an event starts from this.
     */
    private static EventBuilder createBaseEvent(DownloadInfo task) {
        return buildEvent(task)
                .putParam("ts_create", task.createTime + "");
    }

    /**
     * Builds the fields shared by all download events. Extras must be null or a MyDownloadExtra,
     * otherwise the cast throws ClassCastException. A null version code leaves its key out.
     * In a debuggable build a task with no elements throws; otherwise the event is built without
     * elements.
     */
    public static EventBuilder buildEvent(DownloadInfo task) {
        // "size" is the second entry of the task's item progress array; the event flags are fixed
        // at 2 for every download event.
        EventBuilder builder = EventClientProvider.getClient().newEvent()
                .attachTo((Event) task.getFromEvent())
                .putParam("size", task.getItemProgress()[1] + "")
                .putParam("scene_type", task.fromName)
                .setEventFlags(2L);

        MyDownloadExtra extra = (MyDownloadExtra) task.getExtras();
        List<ElementParsable> elementParsables = extra == null ? null : extra.elementStructs;

        Long versionCode = extra == null ? null : extra.versionCode;
        if (versionCode != null) {
            builder.putParam("version_code", versionCode.toString());
        }
        Long oldVersionCode = extra == null ? null : extra.oldVersionCode;
        if (oldVersionCode != null) {
            builder.putParam("old_version_code", oldVersionCode.toString());
        }

        // A null extra or element list counts as zero elements, which is why the callbacks below
        // null-check getElementAt(0).
        int elementSize = elementParsables == null ? 0 : elementParsables.size();
        if (elementSize > 0) {
            ElementParsable.appendElementBuilder(builder, elementParsables);
        } else if ((AppContext.getApplication().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // in a debuggable build a download event without elements is treated as a programming error
            throw new IllegalStateException("don't known download element is what? " + task);
        }
        return builder;
    }

    /**
     * Reports "download_create" with only the base fields.
     */
    @Override
    public void onWaiting(DownloadInfo task) {
        if (DEBUG) Log.d("DM_Event", "onTaskCreated()-> keyId = " + task.keyId + " , name = " + task.keyName);
        createBaseEvent(task)
                .setActionName("download_create")
                .buildEvent();
    }

    /**
     * Reports "download_start"; "first" is "1" or "0" from firstStartDownload, and "ts_s" is the
     * task's first download time.
     */
    @Override
    public void onStart2(DownloadInfo task, DownloadItemInfo subTask, boolean firstStartDownload) {
        if (DEBUG) Log.d("DM_Event", "onStart()-> keyId = " + task.keyId + " , name = " + task.keyName + " , url = " + subTask.url + " , firstStartDownload = " + firstStartDownload);
        createBaseEvent(task)
                .setActionName("download_start")
                .putParam("first", firstStartDownload ? "1" : "0")
                .putParam("ts_s", task.getFirstDownloadTime() + "")
                .buildEvent();
    }

    /**
     * Reports "download_spec_progress" as a whole percentage. Integer division truncates, so 4567
     * becomes 45, and Math.max turns a negative result such as -150/100 = -1 into 0. "ts_f" is the
     * current wall-clock time, and the duration is the task's cumulative download time.
     */
    @Override
    public void onSpecProgress(DownloadInfo task, DownloadItemInfo subTask, long downloadedSize, long totalSize, int progressOf10000) {
        if (DEBUG) Log.d("DM_Event", "onItemSpecProgress()-> keyId = " + task.keyId + " , name = " + task.keyName + " , url = " + subTask.url + " , downloadedSize = " + downloadedSize + " , totalSize = " + totalSize + " , progressOf10000 = " + progressOf10000);
        // progress arrives in 1/10000 steps and is reported as a percentage
        progressOf10000 = Math.max(0, progressOf10000 / 100);
        EventBuilder builder = createBaseEvent(task)
                .setActionName("download_spec_progress")
                .putParam("ts_s", task.getFirstDownloadTime() + "")
                .putParam("d_progress", progressOf10000 + "")
                .putParam("ts_f", System.currentTimeMillis() + "")
                .setDuration(task.getCumulativeDownloadTime());

        // The downloaded byte count goes on the first element rather than the event itself; with
        // no elements it is not reported.
        EventBuilder.ElementBuilder element = builder.getElementAt(0);
        if (element != null) {
            element.putExtra("size", downloadedSize + "");
        }
        builder.buildEvent();
    }

    /**
     * Reports "download_increase" with the duration passed in; the increase size is attached only
     * to the first element.
     */
    @Override
    public void onIncreaseSize(DownloadInfo task, long duration, long increaseSize) {
        if (DEBUG) Log.d("DM_Event", "onSizeIncreased() -> keyId = " + task.keyId + " , durationTime = " + duration + " , increasedSize = " + increaseSize);

        EventBuilder builder = createBaseEvent(task)
                .setActionName("download_increase")
                .setDuration(duration)
                .putParam("ts_s", task.getFirstDownloadTime() + "");

        EventBuilder.ElementBuilder element = builder.getElementAt(0);
        if (element != null) {
            element.putExtra("size", increaseSize + "");
        }
        builder.buildEvent();
    }

    /**
     * Logs only, tolerating a null subTask; no event is emitted for a per-item failure.
     */
    @Override
    public void onSpecFailed(String message, DownloadInfo task, DownloadItemInfo subTask) {
        if (DEBUG) Log.d("DM_Event", "onCancel()-> keyId = " + task.keyId + " , name = " + task.keyName
                + (subTask == null ? "" : " , url = " + subTask.url));
    }

    /**
     * Logs only; finishing a single item emits no event.
     */
    @Override
    public void onFinish2(DownloadInfo task, DownloadItemInfo subTask, String fileHashName, boolean fileVerify) {
        if (DEBUG) Log.d("DM_Event", "onItemFinish()-> keyId = " + task.keyId + " , name = " + task.keyName + " , url = " + subTask.url + " , fileHash = " + fileHashName + " , fileVerify = " + fileVerify);
    }

    /**
     * Reports "download_finish"; "ts_f" comes from the task's downloaded time here, not from the
     * clock as in the progress event.
     */
    @Override
    public void onFinished(DownloadInfo task, boolean fileVerify) {
        if (DEBUG) Log.d("DM_Event", "onFinish()-> keyId = " + task.keyId + " , name = " + task.keyName + " , fileVerify = " + fileVerify);

        EventBuilder builder = createBaseEvent(task)
                .setActionName("download_finish")
                .putParam("ts_s", task.getFirstDownloadTime() + "")
                .putParam("ts_f", task.getDownloadedTime() + "")
                .setDuration(task.getCumulativeDownloadTime());

        // The element size repeats the event-level "size" value, the second item-progress entry.
        EventBuilder.ElementBuilder element = builder.getElementAt(0);
        if (element != null) {
            element.putExtra("size", task.getItemProgress()[1] + "");
        }
        builder.buildEvent();
    }

    /**
     * Logs only; no event is emitted.
     */
    @Override
    public void onSpecCompleted(DownloadInfo task, DownloadItemInfo subTask, long fileTotalSize, long downloadSize, int percentageOf10000) {
        if (DEBUG) Log.d("DM_Event", "onItemSpecProgressFinish()-> keyId = " + task.keyId + " , name = " + task.keyName + " , url = " + subTask.url + " , downloadedSize = " + fileTotalSize + " , increaseSize = " + downloadSize + " , progressOf10000 = " + percentageOf10000);
    }

    /**
     * Reports "download_fail"; the error text joins code and message, so code 404 with message
     * "Not Found" gives "404 , Not Found".
     */
    @Override
    public void onFailure(DownloadInfo task, DownloadItemInfo subTask, int code, String message) {
        if (DEBUG) Log.d("DM_Event", "onFail()-> keyId = " + task.keyId + " , name = " + task.keyName + " , url = " + subTask.url + " , failCode = " + code + " , failMessage = " + message);
        createBaseEvent(task)
                .setActionName("download_fail")
                .putParam("ts_s", task.getFirstDownloadTime() + "")
                .setDuration(task.getCumulativeDownloadTime())
                .setError(code + " , " + message)
                .buildEvent();
    }

    /**
     * Logs only, tolerating a null subTask; pauses emit no event.
     */
    @Override
    public void onPaused(DownloadInfo task, DownloadItemInfo subTask, boolean userAction) {
        if (DEBUG) Log.d("DM_Event", "onPause()-> keyId = " + task.keyId + " , name = " + task.keyName
                + (subTask == null ? "" : " , url = " + subTask.url) + " , userAction = " + userAction);
    }

    /**
     * Emits "download_queue" with only the base fields; endSequence is logged but not reported.
     */
    @Override
    public void onCancelled(DownloadInfo task, long endSequence) {
        if (DEBUG) Log.d("DM_Event", "onWait()-> keyId = " + task.keyId + " , name = " + task.keyName + " , enqueuedSequence = " + endSequence);
        createBaseEvent(task)
                .setActionName("download_queue")
                .buildEvent();
    }
}
