/*
 * Wraps an optional DiffCallback and, for each diff stage, forwards the call to it when present
 * and then builds an "Apply" statistics event of type "Patch" keyed by the patch file hash. The
 * delegate is always called before the event is built. onPrepare only forwards. onStartDiff,
 * onDiffCompleted and onDiffFailed also build a "Start", "Success" or "Fail" event. Only the
 * failure event carries a JSON detail; only the success event carries a duration.
 */
package net.calnevio.store.base;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import app.json2.JsonParser;
import net.calnevio.store.diff.DiffCallback;
import net.calnevio.store.diff.DiffRequest;
import net.calnevio.store.diff.ErrorInfo;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;

public class DelegatingDiffListener implements DiffCallback {

    /**
     * May be null; every callback checks it, so the wrapper can be used on its own for the
     * statistics events.
     */
    private final DiffCallback delegate;

    public DelegatingDiffListener(DiffCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPrepare(DiffRequest request) {
        if (delegate != null) {
            delegate.onPrepare(request);
        }
    }

    @Override
    public void onDiffCompleted(DiffRequest request, long durationMillis) {
        if (delegate != null) {
            delegate.onDiffCompleted(request, durationMillis);
        }
        // The duration the caller passed is copied into the success event unchanged.
        reportSuccess(request, durationMillis);
    }

    /**
     * The three hashes are always put in the detail map. The old file path, package name and error
     * message are added only when non-empty, so absent fields are left out of the JSON rather than
     * sent as empty strings. The map is then serialized and set as the event detail.
     */
    public Event reportFailure(DiffRequest request, ErrorInfo errorInfo) {
        SimpleArrayMap<String, String> params = new ArrayMap<>();
        params.put("oldFileHash", request.applyOldFileHash);
        params.put("patchFileHash", request.patchFileHash);
        params.put("newFileHash", request.newFileHash);
        if (!TextUtils.isEmpty(request.applyOldFilePath)) {
            params.put("oldFilePath", request.applyOldFilePath);
        }
        if (!TextUtils.isEmpty(request.applyPackageName)) {
            params.put("packageName", request.applyPackageName);
        }
        if (!TextUtils.isEmpty(errorInfo.message)) {
            params.put("errorMsg", errorInfo.message);
        }
        // The code is turned into text by concatenation, so a code of 5 is stored as "5".
        params.put("errorCode", "" + errorInfo.code);
        String paramContent = new JsonParser().toJson(params);

        return EventClientProvider.getClient().newEvent()
                .setAction("Apply").setActionResult("Fail").getHeaderElement().setDetail(paramContent).getBuilder()
                .getHeaderElement().setValue(String.valueOf(0L)).getBuilder().setRealTime(true).getHeaderElement()
                .setType("Patch").setId(request.patchFileHash)
                .buildEvent();
    }

    @Override
    public void onDiffFailed(DiffRequest request, ErrorInfo errorInfo) {
        if (delegate != null) {
            delegate.onDiffFailed(request, errorInfo);
        }
        // The built event is returned, but this callback does not use it.
        reportFailure(request, errorInfo);
    }

    @Override
    public void onStartDiff(DiffRequest request) {
        if (delegate != null) {
            delegate.onStartDiff(request);
        }
        reportStart(request);
    }

    /**
     * Unlike the failure event, the start event carries no detail and no duration.
     */
    public Event reportStart(DiffRequest request) {
        return EventClientProvider.getClient().newEvent()
                .setAction("Apply").setActionResult("Start")
                .getHeaderElement().setValue(String.valueOf(0L)).getBuilder().setRealTime(true).getHeaderElement()
                .setType("Patch").setId(request.patchFileHash)
                .buildEvent();
    }

    public Event reportSuccess(DiffRequest request, long durationMillis) {
        return EventClientProvider.getClient().newEvent()
                .setAction("Apply").setActionResult("Success").setDuration(durationMillis)
                .getHeaderElement().setValue(String.valueOf(0L)).getBuilder().setRealTime(true).getHeaderElement()
                .setType("Patch").setId(request.patchFileHash)
                .buildEvent();
    }
}
