/*
 * Confirms leaving the publish page with an unsent draft. The positive button finishes the host
 * activity and drops the draft; the negative button only dismisses the dialog.
 */
package net.calnevio.store.moments.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.calnevio.store.R;

/** Asked when the publish page is left with a draft: discard closes the page, keep stays on it. */
public class DiscardDraftDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.moments_discard_draft)
                .setPositiveButton(R.string.moments_discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes the whole activity the dialog is shown in, not only the dialog.
                        requireActivity().finish();
                    }
                })
                .setNegativeButton(R.string.moments_keep_editing, null)
                .create();
    }
}
