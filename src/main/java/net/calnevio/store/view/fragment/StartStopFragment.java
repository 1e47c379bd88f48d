/*
 * Base fragment that calls onStop on the holder from GlideRequestsHolder.withFragment when paused,
 * and onStart on it when resumed.
 */
package net.calnevio.store.view.fragment;

import app.list.BaseStatFragment;

import net.calnevio.store.base.GlideRequestsHolder;

public abstract class StartStopFragment extends BaseStatFragment {

    @Override
    public void onPause() {
        super.onPause();
        GlideRequestsHolder.withFragment(this).onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        GlideRequestsHolder.withFragment(this).onStart();
    }
}
