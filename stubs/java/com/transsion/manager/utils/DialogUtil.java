/*
 * Stand-in for the Transsion pay SDK's (Aries pay) loading dialog: a plain dialog holding a spinner.
 */
package com.transsion.manager.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class DialogUtil {
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
