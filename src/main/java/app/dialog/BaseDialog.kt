/*
 * Builds untitled dialogs around one layout resource. Builder collects the layout, the cancel
 * rules and the listeners, and create() applies them to a new dialog in a fixed order. The
 * settings live only in Builder, so each create() call gives a separate dialog with the same
 * setup.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

/**
 * A plain dialog showing one layout (the update SDK's upgrade and score dialogs), made through Builder.
 */
class BaseDialog private constructor(context: Context) : Dialog(context) {

    /**
     * The defaults leave the dialog cancelable by back and by a touch outside, with no listeners.
     * layoutId stays 0, which create() reads as no content view.
     */
    class Builder(private val context: Context) {
        private var layoutId = 0
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var showListener: DialogInterface.OnShowListener? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null

        fun layout(layoutId: Int): Builder = apply { this.layoutId = layoutId }
        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }
        fun setCanceledOnTouchOutside(cancel: Boolean): Builder = apply { this.canceledOnTouchOutside = cancel }
        fun setOnShowListener(listener: DialogInterface.OnShowListener): Builder = apply { showListener = listener }
        fun setOnDismissListener(listener: DialogInterface.OnDismissListener): Builder = apply { dismissListener = listener }

        fun create(): BaseDialog {
            val dialog = BaseDialog(context)
            // This must come before setContentView, because Android refuses window features once
            // content has been added. Moving it below the layout call would throw.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (layoutId != 0) dialog.setContentView(layoutId)
            // A transparent window background lets the layout draw its own shape instead of
            // sitting in the default dialog frame. The window can be null, hence the ?. call.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            // A listener that was never set is passed as null, which leaves the dialog with no
            // show or dismiss callback.
            dialog.setOnShowListener(showListener)
            dialog.setOnDismissListener(dismissListener)
            return dialog
        }
    }
}
