/*
 * Supplies system sans-serif typefaces and a blocking progress dialog.
 */
package net.calnevio.store.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;

public class UiUtils {

    public static Typeface getMediumTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getRegularTypeface() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    /**
     * The dialog shows at once with the submitting text and cannot be cancelled by the user, so
     * the caller must dismiss the returned dialog.
     */
    public static Dialog showProgressDialog(BaseActivity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.submitting));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
