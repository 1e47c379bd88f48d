package net.calnevio.store.diff;

import android.content.Context;

import java.io.File;

import model.PatchCheckResult;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.thread.ThreadUtils;

/**
 * Turns a checked file into an installable package: a full package is installed as it is; a patch
 * is merged into the installed package by DiffService (through DiffClient) into new.apk beside it,
 * and a merge that fails ends with an event, so that the caller downloads the full package.
 */
public class DiffEvent {
    private final Context context;
    private final DiffRequest2 request;
    private final PatchCheckResult.PatchFile file;
    private final String message;
    private final Callback callback;

    public DiffEvent(Context context, DiffRequest2 request, PatchCheckResult.PatchFile file, String message, Callback callback) {
        this.context = context;
        this.request = request;
        this.file = file;
        this.message = message;
        this.callback = callback;
    }

    public void start() {
        if (file != null && file.full) {
            callback.onApplied(new InstallCallback(request, file.path));
            return;
        }
        String patchPath = file == null ? null : file.path;
        String newPath = patchPath == null ? null : new File(new File(patchPath).getParentFile(), "new.apk").getPath();
        DiffRequest patchRequest = new DiffRequest.Builder()
                .withFlagApply()
                .setApplyPackage(context.getPackageName(), file == null ? null : file.oldFileHash)
                .setPatchFile(patchPath, null)
                .setNewFile(newPath, file == null ? null : file.newFileHash)
                .build();
        // The replies come in order on one thread: the merge's outcome, then the end of the request.
        DiffClient.dispatch(context, patchRequest, ThreadUtils.serialExecutor(), new DiffCallback() {
            private boolean ended;

            @Override
            public void onStartDiff(DiffRequest diffRequest) {
            }

            @Override
            public void onDiffCompleted(DiffRequest diffRequest, long costMillis) {
                ended = true;
                callback.onApplied(new InstallCallback(request, diffRequest.newFilePath));
            }

            @Override
            public void onDiffFailed(DiffRequest diffRequest, ErrorInfo errorInfo) {
                ended = true;
                fail(errorInfo == null ? message : errorInfo.message);
            }

            @Override
            public void onAllCompleted(DiffRequest diffRequest) {
                // a request DiffClient turned away before any merge
                if (!ended) {
                    ended = true;
                    fail(message);
                }
            }
        }, null);
    }

    private void fail(String error) {
        Event event = new Event();
        event.name = "SelfUpgrade";
        event.action = "Patch";
        event.resultError = error;
        callback.onFailed(event);
    }

    public interface Callback {
        void onApplied(InstallCallback callback);

        void onFailed(Event event);
    }
}
