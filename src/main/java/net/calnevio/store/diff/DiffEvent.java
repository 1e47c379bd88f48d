package net.calnevio.store.diff;

import android.content.Context;

import model.PatchCheckResult;
import net.calnevio.store.eventcore.Event;

/**
 * Turns a checked file into an installable package: a full package is installed as it is. A patch
 * is not merged here: it fails with an event and the caller downloads the full package.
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
        Event event = new Event();
        event.name = "SelfUpgrade";
        event.action = "Patch";
        event.resultError = message == null ? "patch merge unavailable" : message;
        callback.onFailed(event);
    }

    public interface Callback {
        void onApplied(InstallCallback callback);

        void onFailed(Event event);
    }
}
