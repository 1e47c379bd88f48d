package net.calnevio.store.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import net.calnevio.store.R;

/**
 * The "load failed" message of a page whose data could not be loaded; the page decides what
 * dismissing it does. Nothing is shown for a finishing activity.
 */
public final class ErrorDialogs {

    private ErrorDialogs() {
    }

    public static void show(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        showLoadError(activity, onDismiss);
    }

    public static void showLoadError(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.load_failed)
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }
}
