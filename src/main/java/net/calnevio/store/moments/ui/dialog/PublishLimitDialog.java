package net.calnevio.store.moments.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.calnevio.store.R;

/** Told when the server refused a post because the user reached the posting limit. */
public class PublishLimitDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.moments_publish_limit)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
