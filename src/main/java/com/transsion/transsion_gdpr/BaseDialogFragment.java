/*
 * Base dialog fragment that gets its dialog from the subclass's createDialog, passing whether the
 * host activity is in multi-window mode, and keeps it in the dialog field. show replaces any
 * fragment already added under the same tag and commits while allowing state loss.
 */
package com.transsion.transsion_gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Dialog dialog;

    /**
     * Create the dialog.
     *
     * @param inMultiWindowMode the in multi window mode
     * @return the dialog
     */
    protected abstract Dialog createDialog(boolean inMultiWindowMode);

    /**
     * {@inheritDoc}
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // isInMultiWindowMode exists only from API 24. On older versions, or with no attached
        // activity, false is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity activity = getActivity();
            if (activity != null) {
                dialog = createDialog(activity.isInMultiWindowMode());
            } else {
                dialog = createDialog(false);
            }
        } else {
            dialog = createDialog(false);
        }

        return dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            Fragment oldFragment = manager.findFragmentByTag(tag);
            FragmentTransaction transaction = manager.beginTransaction();
            // Removing the old fragment in the same transaction keeps only one fragment under this
            // tag.
            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
            transaction.add(this, tag);

            // From API 24 the add runs at once. If the manager is already destroyed, nothing is
            // committed and no dialog appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!manager.isDestroyed()) {
                    transaction.commitNowAllowingStateLoss();
                }
            } else {
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            // Ignore
        }
    }
}
