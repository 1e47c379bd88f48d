/*
 * Checks whether the app may read the user's images and either runs the work at once or asks for
 * the permission, then hands the answer to the work. From API 33 it asks for READ_MEDIA_IMAGES,
 * below that for READ_EXTERNAL_STORAGE.
 */
package net.calnevio.store.ahacomponent;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Asks for a runtime permission and hands the answer to the waiting work.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** Runs the work at once when the images can be read, else asks the user first. */
    public static void request(ComponentActivity activity, ReadImagePermissionRunnable runnable) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            runnable.grantedRun();
            return;
        }
        // A one-element array lets the callback reach the launcher that its own register call
        // returns.
        ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        // This register overload has no lifecycle owner, so the entry stays until unregister; the
        // key holds the permission and the runnable's hash, so separate works get separate
        // entries.
        holder[0] = activity.getActivityResultRegistry().register("permission." + permission + "." + runnable.hashCode(),
                new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean granted) {
                        holder[0].unregister();
                        if (Boolean.TRUE.equals(granted)) {
                            runnable.grantedRun();
                        } else {
                            // A refusal still passes the fresh permission check to deniedRun.
                            runnable.deniedRun(ContextCompat.checkSelfPermission(activity, permission)
                                    == PackageManager.PERMISSION_GRANTED);
                        }
                    }
                });
        ((ActivityResultLauncher<String>) holder[0]).launch(permission);
    }
}
