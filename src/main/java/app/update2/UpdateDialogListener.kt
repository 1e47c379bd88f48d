/*
 * Callbacks for an update dialog's confirm and dismiss actions, and whether it may be cancelled.
 */
package app.update2

interface UpdateDialogListener {
    fun onConfirm()
    fun isCancelable(): Boolean
    fun onDismiss()
}
