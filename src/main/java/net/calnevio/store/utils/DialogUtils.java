package net.calnevio.store.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The loading dialog a screen shows while its request runs; the caller keeps it and dismisses it.
 */
public final class DialogUtils {

    public static Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
        return dialog;
    }
}
