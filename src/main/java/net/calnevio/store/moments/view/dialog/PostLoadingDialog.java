/*
 * A blocking progress dialog that follows the data source's state while something is being sent.
 * It stays up for states 2 and 3 and dismisses itself on any other value. For example, state 2
 * keeps it open, while 4 or null closes it.
 */
package net.calnevio.store.moments.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import net.calnevio.store.moments.source.CommentDataSource;

/** A progress dialog shown while a post or comment is sent; it closes itself once the data source's state leaves sending (2, 3). */
public abstract class PostLoadingDialog extends DialogFragment {

    protected abstract CommentDataSource getDataSource();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so neither back nor an outside tap closes it before the send ends.
        setCancelable(false);
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        CommentDataSource source = getDataSource();
        // Without a data source there is nothing to wait for, so the dialog closes at once.
        if (source == null) {
            // Allowing state loss lets the dialog close even when the state arrives after the
            // fragment's state was saved.
            dismissAllowingStateLoss();
            return;
        }
        source.getState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                if (state == null || (state != 2 && state != 3)) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
