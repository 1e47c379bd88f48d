package app.dialog;

/**
 * What happens when the user confirms or cancels a confirm dialog.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
