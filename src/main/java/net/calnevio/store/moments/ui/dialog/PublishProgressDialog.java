/*
 * Blocking progress dialog that follows the publish state in the activity-scoped
 * MomentsPublishViewModel and dismisses itself once the state leaves uploading or publishing.
 */
package net.calnevio.store.moments.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import net.calnevio.store.R;
import net.calnevio.store.moments.viewmodel.MomentsPublishViewModel;
import viewmodel.ViewModels;

/** Shown while the post is sent (or its pictures uploaded); goes away with any other publish state. */
public class PublishProgressDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so neither back nor an outside tap can hide it while the post goes out.
        setCancelable(false);
        ViewModels.of(requireActivity()).get(MomentsPublishViewModel.class).getState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // LiveData hands the current state over as observing starts, so a dialog opened
                // after publishing has ended closes at once; a null state also closes it.
                if (state == null || (state != MomentsPublishViewModel.STATE_PUBLISHING && state != MomentsPublishViewModel.STATE_UPLOADING)) {
                    // Allowing state loss lets the dismiss go through after the activity has saved
                    // its state.
                    dismissAllowingStateLoss();
                }
            }
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.moments_publishing)
                .setView(new ProgressBar(requireContext()))
                .create();
    }
}
