/*
 * Shared base for the turntable screens: initView wires the layout's iv_close view to close(), and
 * onDestroyView tells a hosting BigTurnTableActivity once this fragment's view is gone.
 */
package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.list.BaseStatFragment;

import net.calnevio.store.R;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.view.activity.BigTurnTableActivity;

public abstract class BigTurnTableBaseFragment extends BaseStatFragment {

    private void onCloseClicked(View view) {
        close();
    }

    /**
     * When hosted by BigTurnTableActivity, the tag is set before finishCurrent is called, so that
     * call sees this fragment's tag. The quiet finish then runs for any host, and any exception it
     * throws is dropped.
     */
    public void close() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BigTurnTableActivity) {
            BigTurnTableActivity f = (BigTurnTableActivity) activity;
            f.setFragmentTag(getTag());
            f.finishCurrent();
        }
        try {
            ActivityUtils.finishQuietly(getActivity());
        } catch (Exception e) {

        }
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClicked(v));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        if (activity instanceof BigTurnTableActivity) {
            BigTurnTableActivity f = (BigTurnTableActivity) activity;
            f.onFragmentViewDestroyed();
        }
    }

    @Override
    public boolean parseArguments(Bundle dstState, Bundle restoreState) {
        return false;
    }
}
