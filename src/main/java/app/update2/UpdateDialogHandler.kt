package app.update2

/**
 * Same three actions as UpdateDialogListener; UpdateManager exposes each as a separate optional
 * property.
 */
interface UpdateDialogHandler {
    /**
     * 处理确认操作
     */
    fun onConfirm()

    /**
     * 处理取消操作
     */
    fun onDismiss()


    /**
     * 是否可以取消
     * @return 是否可以取消
     */
    fun isCancelable(): Boolean
}
