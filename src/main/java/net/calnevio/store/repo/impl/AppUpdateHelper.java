/*
 * Wraps the update SDK so callers can check for a new app version either quietly, with the result
 * reported through UpdateCallback, or with the SDK's update dialog on an Activity. Both paths
 * first run the SDK's one-time init through ensureInitialized. They then build an
 * UpdateManager.Builder, attach the device's white-list id when it is non-empty, and start a
 * check. Callers on other threads use startUpdateOnUiThread, which moves the quiet check onto the
 * main-thread Handler.
 */
package net.calnevio.store.repo.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cloud.tupdate.dialog.DialogPosition;

import app.update.UpdateManager;
import app.update.UpdateSdk;
import app.update2.UpdateCheckCallback;
import app.update2.UpdateDialogHandler;

import net.calnevio.store.ahacomponent.DeviceInfo2;
import net.calnevio.store.thread.ThreadUtils;

public class AppUpdateHelper {

    private final Application application;
    private final Handler handler;
    /**
     * Per-instance flag, so init2 runs at most once for each AppUpdateHelper; a second helper
     * calls init2 again.
     */
    private boolean initialized;

    public interface UpdateCallback {
        void onResult(boolean hasUpdate, boolean forceUpdate, String updateInfo);

        void onError(int code, String message);
    }

    public AppUpdateHelper(Application app) {
        this.application = app;
        this.handler = ThreadUtils.getMainHandler();
    }

    private void startUpdate(UpdateCallback callback) {
        ensureInitialized();
        String whiteListId = DeviceInfo2.getWhiteListId();
        UpdateManager.Builder builder = UpdateSdk.Companion.createBuilder(application);
        // A null or empty id leaves the builder without a white-list id.
        if (!TextUtils.isEmpty(whiteListId)) {
            builder.setWhiteListId(whiteListId);
        }
        builder.checkPreUpdate(new UpdateCheckCallback() {
            @Override
            public void onUpdateChecked(boolean hasUpdate, boolean forceUpdate, String updateInfo) {
                // A null callback still runs the check, but its result is dropped.
                if (callback != null) {
                    callback.onResult(hasUpdate, forceUpdate, updateInfo);
                }
            }

            @Override
            public void onCheckFailed(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    private void startUpdateFromHandler(UpdateCallback callback) {
        startUpdate(callback);
    }

    public void startUpdateOnUiThread(UpdateCallback callback) {
        Looper looper = handler.getLooper();
        Thread current = Thread.currentThread();
        // On the handler's looper thread the check runs at once; on any other thread it is queued
        // and runs later on that looper.
        if (current == looper.getThread()) {
            startUpdate(callback);
        } else {
            handler.post(() -> startUpdateFromHandler(callback));
        }
    }

    public void ensureInitialized() {
        if (initialized) {
            return;
        }
        UpdateSdk.Companion.getInstance().init2(application, true);
        initialized = true;
    }

    public void showUpdateDialog(Activity activity, boolean silent,
                                 UpdateDialogHandler updateDialogHandler,
                                 UpdateCallback updateCallback) {
        ensureInitialized();
        String whiteListId = DeviceInfo2.getWhiteListId();
        UpdateManager.Builder builder = UpdateSdk.Companion.createBuilder(activity)
                .withSilentCheck();
        if (!TextUtils.isEmpty(whiteListId)) {
            builder.setWhiteListId(whiteListId);
        }
        // Only a non-silent call adds withForceDialog; a silent call keeps just withSilentCheck.
        if (!silent) {
            builder.withForceDialog();
        }
        builder.setDialogPosition(DialogPosition.BOTTOM, 20.0f).setUpdateListener(updateDialogHandler);
        // With a callback, the check goes through checkManually and its result is forwarded;
        // without one, checkUpdate is used and no result reaches the caller.
        if (updateCallback != null) {
            builder.checkManually(new UpdateCheckCallback() {
                @Override
                public void onUpdateChecked(boolean hasUpdate, boolean forceUpdate, String updateInfo) {
                    updateCallback.onResult(hasUpdate, forceUpdate, updateInfo);
                }

                @Override
                public void onCheckFailed(int originApiCode, String message) {
                    updateCallback.onError(originApiCode, message);
                }
            });
        } else {
            builder.checkUpdate();
        }
    }
}
