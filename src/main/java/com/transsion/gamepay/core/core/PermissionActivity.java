/*
 * Runs runtime permission requests through this activity and fans the answers out to callbacks.
 * requestPermission answers at once when the permission is already held. Otherwise it records the
 * callback and tracker in a static map under a key built from their identity hashes and starts the
 * activity with the permission and key. If that key is already pending, the callback is appended
 * to the existing entry instead and no activity starts. The activity reads the entry and asks the
 * system. On the answer it removes the entry and delivers results to its callbacks and tracker on
 * a work executor. All map access holds the class lock.
 */
package com.transsion.gamepay.core.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.transsion.gamepay.core.AppExecutors;
import net.calnevio.store.R;
import com.transsion.gamepay.core.track.PermissionTracker;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends androidx.appcompat.app.AppCompatActivity {

    public interface ResultCallback {
        void onResult(String permission, boolean success);
    }

    private static class PendingRequest {
        private final PermissionTracker tracker;
        private final List<ResultCallback> callbacks = new ArrayList<>(1);

        private PendingRequest(PermissionTracker tracker, ResultCallback callback) {
            this.tracker = tracker;
            callbacks.add(callback);
        }
    }

    private static final androidx.collection.LongSparseArray<PendingRequest> pendingRequests =
            new androidx.collection.LongSparseArray<>(4);

    // Packs both identity hashes into one key: tracker in the high half, callback in the low half.
    private static long makeRequestKey(int callbackId, int trackerId) {
        // Example: trackerId 1 and callbackId -1 give 0x1FFFFFFFF; without the mask, -1 would
        // sign-extend and overwrite the tracker half.
        return (((long) trackerId) & 0xffffffffL) << 32 |
                (((long) callbackId) & 0xffffffffL);
    }

    /**
     * Reads without removing, so a recreated activity still finds its entry.
     */
    private static PendingRequest getRequest(long key) {
        synchronized (PermissionActivity.class) {
            return pendingRequests.get(key);
        }
    }

    private static PendingRequest takeRequest(long key) {
        synchronized (PermissionActivity.class) {
            int index = pendingRequests.indexOfKey(key);
            if (index >= 0) {
                PendingRequest request = pendingRequests.valueAt(index);
                pendingRequests.removeAt(index);
                return request;
            } else {
                return null;
            }
        }
    }

    private static Long registerRequest(ResultCallback callback,
                                        PermissionTracker tracker) {
        // A null callback or tracker counts as 0, so with both null the key is 0, which onCreate
        // treats as missing.
        int callbackId = callback != null ?
                System.identityHashCode(callback) : 0;
        int trackerId = tracker != null ?
                System.identityHashCode(tracker) : 0;
        long key = makeRequestKey(callbackId, trackerId);
        synchronized (PermissionActivity.class) {
            // Returning the key tells requestPermission to launch the activity; null means an
            // activity for this key is already on its way, and the new callback will be answered
            // along with it.
            PendingRequest old = pendingRequests.get(key);
            if (old == null) {
                pendingRequests.put(key,
                        new PendingRequest(tracker, callback));
                return key;
            } else {
                old.callbacks.add(callback);
                return null;
            }
        }
    }

    private String[] permissions;
    private PendingRequest pendingRequest;
    private long requestKey;

    public static void requestPermission(Context context, String permission,
                                         ResultCallback callback,PermissionTracker tracker) {
        if (hasPermission(context, permission)) {
            // Answered synchronously on the caller's thread here; otherwise callbacks run later on
            // the work executor.
            callback.onResult(permission, true);
            return;
        }
        Long requestKey = registerRequest(callback,tracker);
        if (requestKey == null) return;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("key.data.permission",
                new String[]{permission});
        intent.putExtra("key.data.key", (long) requestKey);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean hasPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void notifyResults(PermissionTracker tracker,
                                      String[] permissions, int[] results) {
        // A null results array marks the request phase and reports each permission through
        // trackRequest; otherwise results[i] must line up with permissions[i].
        for (int i = 0, l = permissions.length; i < l; i++) {
            if (results == null) tracker.trackRequest(permissions[i]);
            else tracker.trackResult(permissions[i], results[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated instance can find the same pending entry in onCreate.
        outState.putStringArray("key.data.permission", permissions);
        outState.putLong("key.data.key", requestKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before savedInstanceState is swapped for the intent extras, after which a
        // recreation could no longer be told apart from a fresh start.
        final boolean restored = savedInstanceState != null;
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        if (savedInstanceState == null) {
            finish();
            return;
        }
        permissions = savedInstanceState
                .getStringArray("key.data.permission");
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestKey = savedInstanceState
                .getLong("key.data.key");
        if (requestKey == 0L) {
            finish();
            return;
        }
        pendingRequest = getRequest(requestKey);
        // The entry is gone once it has been answered, so a stale launch or restore just closes
        // without calling anyone.
        if (pendingRequest == null) {
            finish();
            return;
        }
        // A restored instance receives the result of the dialog already requested.
        if (restored) return;
        if (pendingRequest.tracker != null) {
            AppExecutors.getInstance().workExecutor
                    .execute(new Runnable() {
                @Override
                public void run() {
                    notifyResults(pendingRequest.tracker,
                            permissions, null);
                }
            });
        }
        // Request code 1 is the only code onRequestPermissionsResult delivers.
        androidx.core.app.ActivityCompat.requestPermissions(this,
                permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
        // The request leaves the map once answered, so later requests start a new dialog.
        takeRequest(requestKey);
        // Any other request code closes the activity without delivering results.
        if (requestCode != 1) {
            finish();
            return;
        }
        if (pendingRequest == null) {
            finish();
            return;
        }
        // Callbacks and tracker run on the work executor, while finish runs at once on the main
        // thread.
        AppExecutors.getInstance().workExecutor
                .execute(new Runnable() {
            @Override
            public void run() {
                if (permissions.length == 0) {
                    // Cancelled interaction: every requested permission is answered as denied.
                    for (String permission : PermissionActivity.this.permissions) {
                        for (ResultCallback callback :
                                pendingRequest.callbacks) {
                            callback.onResult(permission, false);
                        }
                    }
                }
                // Each callback gets one call per answered permission, in the order the system
                // returned them; after a cancel this loop runs zero times.
                for (int i = 0, l = permissions.length; i < l; i++) {
                    String permission = permissions[i];
                    int result = grantResults[i];
                    for (ResultCallback callback :
                            pendingRequest.callbacks) {
                        callback.onResult(permission,
                                result == PackageManager.PERMISSION_GRANTED);
                    }
                }
                if (pendingRequest.tracker != null) {
                    notifyResults(pendingRequest.tracker,
                            permissions, grantResults);
                }
            }
        });
        finish();
    }
}
