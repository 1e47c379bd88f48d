/*
 * Builds the GDPR dialog. builder(context) returns a DialogBuilder whose setters record options,
 * and build applies them to a new GdprDialog in a fixed order, so later steps can override earlier
 * ones. GdprDialog wraps every cancel and dismiss listener in a wrapper that holds it through a
 * WeakReference, so the dialog does not keep the listener alive. The caller must hold a strong
 * reference, or events are silently dropped once the listener is collected.
 */
package com.transsion.transsion_gdpr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

class DialogUtil {

    /**
     * Gets builder.
     *
     * @param context the context
     * @return the builder
     */
    public static DialogBuilder builder(Context context) {
        DialogBuilder builder = new DialogBuilder();
        builder.context = context;
        return builder;
    }

    /**
     * Builder for the GDPR dialog.
     *
     */
    public static class DialogBuilder {
        /**
         * Used both to create the dialog and, on TranOS, to read the current orientation.
         */
        private Context context;

        private Integer themeRes = R.style.b;
        private View contentView;
        /**
         * A layout resource takes precedence over contentView when both are set.
         */
        private Integer contentLayoutRes;

        /**
         * Boxed so that null leaves the dialog's own default alone.
         */
        private Boolean canceledOnTouchOutside;

        private boolean fullWidth;
        private Integer gravity;
        private boolean overlay;

        /**
         * Clears the decor view's padding, then sets the width to match the parent and the height
         * to wrap content. Assumes getWindow is not null.
         */
        private void applyFullWidth(Dialog dialog) {
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams windowLP = window.getAttributes();

            windowLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(windowLP);
        }

        /**
         * Build dialog.
         *
         * @return the dialog
         */
        public Dialog build() {
            Dialog dialog = new GdprDialog(context, themeRes);
            // On TranOS the window sits at the bottom in portrait and is centered in landscape.
            // Each isTranOs call reads the system property again.
            if(Utils.isTranOs() ){
                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    dialog.getWindow().setGravity(Gravity.CENTER);
                }else{
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                }
            }
            if (contentLayoutRes != null) {
                dialog.setContentView(contentLayoutRes);
            } else if (contentView != null) {
                dialog.setContentView(contentView);
            }
            if (canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            // Full width is applied only off TranOS, even when setFullWidth was called.
            if (fullWidth && !Utils.isTranOs()) {
                applyFullWidth(dialog);
            }
            // Applied after the TranOS gravity, so an explicit gravity overrides it.
            if (gravity != null) {
                applyGravity(dialog, gravity);
            }
            // From API 26, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
            // versions use TYPE_SYSTEM_ERROR. Both need the overlay permission.
            if (overlay) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
                }
            }
            return dialog;
        }

        private void applyGravity(Dialog dialog, int gravity) {
            Window window = dialog.getWindow();
            window.setGravity(gravity);
        }

        /**
         * Sets canceled on touch outside.
         *
         * @param canceledOnTouchOutside the canceled on touch outside
         * @return this builder
         */
        public DialogBuilder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            // Passing null leaves touch-outside behaviour at the dialog default.
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Sets content view.
         *
         * @param contentView the content view
         * @return this builder
         */
        public DialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Sets full width.
         *
         * @return this builder
         */
        public DialogBuilder setFullWidth() {
            // Has no effect on TranOS; see build.
            fullWidth = true;
            return this;
        }


    }

    /**
     * Dialog that holds its cancel and dismiss listeners through weak references.
     */
    private static class GdprDialog extends Dialog{


        public GdprDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Even a null listener is wrapped, so the dialog gets a non-null wrapper that does
         * nothing.
         */
        @Override
        public void setOnCancelListener(OnCancelListener listener) {
            DialogInterface.OnCancelListener gdprListener = new GdprOnCancelListener(listener);
            super.setOnCancelListener(gdprListener);
        }

        @Override
        public void setOnDismissListener(OnDismissListener listener) {
            DialogInterface.OnDismissListener gdprListener = new GdprOnDismissListener(listener);
            super.setOnDismissListener(gdprListener);
        }
    }




    private static class GdprOnDismissListener implements DialogInterface.OnDismissListener {
        private final WeakReference<DialogInterface.OnDismissListener> weakReference;

        /**
         * Holds the listener weakly; onDismiss forwards events only while something else still
         * references it.
         */
        GdprOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.weakReference = new WeakReference<>(listener);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogInterface.OnDismissListener listener = this.weakReference.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }

        }
    }

    /**
     * Same weak forwarding as GdprOnDismissListener, for cancel events.
     */
    private static class GdprOnCancelListener implements DialogInterface.OnCancelListener {
        private final WeakReference<DialogInterface.OnCancelListener> weakReference;

        public GdprOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.weakReference = new WeakReference<>(listener);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            DialogInterface.OnCancelListener listener = this.weakReference.get();
            if (listener != null) {
                listener.onCancel(dialog);
            }

        }
    }
}
