/*
 * An abstract base for fragments that act as dialogs inside a host container, shown and hidden
 * with fragment transactions rather than a Dialog window. A dismissed flag, which starts true,
 * gates both directions: showDialog only acts when dismissed, and dismissDialog only acts when
 * shown. Subclasses may override isAnimated and isAddToBackStack, both false here, to get the
 * bottom slide animations and back-stack entries. Statistics events get tags taken from the
 * calling source ids in the host activity's intent.
 */
package net.calnevio.store.runtime.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.download.AnimRes;

import app.list.BaseStatFragment;

import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import app.event.EventBuilder;
import net.calnevio.store.viewcomponent.ComponentHost;

public abstract class H5GameDialogFragment extends BaseStatFragment {

    H5GameArgument argument;

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * True means not currently shown; it starts true so the first showDialog call goes through.
     */
    private boolean dismissed = true;
    private DismissListener  dismissListener;

    public boolean isDismissed() {
        return dismissed;
    }

    public void dismissDialog() {
        if (dismissed) {
            return;
        }
        try {
            // Set before the transaction and reset in the catch, so a failed dismiss can be
            // retried. The listener is only called on success.
            dismissed = true;
            // When showDialog pushed a back-stack entry, it is popped before the explicit remove.
            if(isAddToBackStack()) {
                getFragmentManager().popBackStack();
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isAnimated()) {
                ft.setCustomAnimations(AnimRes.dialog_in_from_bottom, AnimRes.dialog_out_to_bottom);
            }
            ft.remove(this);
            ft.commit();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } catch (Exception e) {
            dismissed = false;
        }
    }

    /**
     * show dialog to host
     */
    public void showDialog(int containerId, FragmentManager fragmentManager, String tag) {
        if (!dismissed) {
            return;
        }
        // Cleared before committing, so a second showDialog call in the meantime is ignored.
        dismissed = false;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // An older fragment with the same tag is removed in the same transaction, so only one
        // stays under that tag.
        Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }
        if (isAnimated()) {
            ft.setCustomAnimations(AnimRes.dialog_in_from_bottom, AnimRes.dialog_out_to_bottom);
        }
        ft.add(containerId, this, tag);
        if(isAddToBackStack()) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    protected boolean isAnimated() {
        return false;
    }

    @Override
    public boolean parseArguments(Bundle savedInstanceState, Bundle arguments) {
        if (savedInstanceState != null) {
            argument = savedInstanceState.getParcelable("key.data");
        }
        if (argument == null) {
            dismissDialog();
            return true;
        }
        return false;
    }

    @Override
    protected ComponentHost createComponentHost() {
        // Uses null tags when detached. The ids are read once, when the host is created, and are
        // reused for every event.
        String[] tags = (getActivity() == null
            ? null
            : H5WebGameActivity.getCallingSourceIds(getActivity().getIntent().getExtras()));
        return new PageStatsTracker() {
            @Override
            public void addCommonParams(EventBuilder builder) {
                super.addCommonParams(builder);
                builder.setTags(tags);
            }
        };
    }

    boolean isAddToBackStack() {
        return false;
    }
}
