/*
 * Decides how a splash ad leaves the screen on a skip, at the end of the countdown or on a click.
 * Inside MainActivity each exit goes through its SplashRouteController. In any other activity, a
 * skip or countdown end finishes the activity. A click there schedules a finish 3000 ms later and
 * also flags one for the next onStart or onResume. Pausing, stopping or destroying cancels the
 * delayed finish, so after a click that leaves the screen, the activity finishes when the user
 * comes back.
 */
package net.calnevio.store.view.fragment;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.list.BaseStatFragment;

import net.calnevio.store.repo.impl.SplashAdManager;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.view.activity.MainActivity;
import net.calnevio.store.work.SplashRouteController;

public abstract class SplashAdFragment extends BaseStatFragment {
    protected static final boolean DEBUG = SplashAdManager.DEBUG;
    /**
     * Set by a click and cleared by a skip; while it is set, countdownEnd does not leave the
     * splash.
     */
    private boolean adClicked;
    private boolean finishOnResume;
    private Runnable pendingFinish;

    private void finishIfPending() {
        if (finishOnResume) {
            finishOnResume = false;
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The field is cleared before the callback is removed, so repeated calls do nothing further.
     */
    private void cancelPendingFinish() {
        Runnable v = pendingFinish;
        pendingFinish = null;
        if (v != null) {
            ThreadUtils.removeCallbacks(v);
        }
    }

    /**
     * In MainActivity this resumes the route instead of finishing the activity; a null activity is
     * ignored.
     */
    protected void leaveSplash(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (activity instanceof MainActivity) {
            SplashRouteController routeController = ((MainActivity) activity).getRouteController();
            if (routeController != null) {
                routeController.resumeRoute();
            }
            return;
        }
        activity.finish();
    }

    protected void removeFragment() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Uses commit(), which throws if the activity has already saved its state.
        activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    public SplashRouteController getRouteController() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getRouteController();
        }
        return null;
    }

    public void skipped() {
        adClicked = false;
        if (DEBUG) {
            Log.d("SplashAd_Manager", "skipped() -> ");
        }
        leaveSplash(getActivity());
    }


    public void onAdClicked() {
        adClicked = true;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof MainActivity) {
            SplashRouteController routeController = ((MainActivity) activity).getRouteController();
            if (routeController != null) {
                // Inside MainActivity, a click only tells the route controller to wait for the
                // user's return before resuming the route.
                routeController.setWaitBackResumeRoute(null, null);
            }
            if (DEBUG) {
                Log.d("SplashAd_Manager", "adClicked() -> setWaitBackResumeRoute");
            }
        } else {
            finishOnResume = true;
            // Any earlier delayed finish is cancelled first, so only one is pending at a time.
            cancelPendingFinish();
            pendingFinish = () -> finishActivity();
            ThreadUtils.postDelayed(pendingFinish, 3000L);
            if (DEBUG) {
                Log.d("SplashAd_Manager", "adClicked() -> ");
            }
        }

    }

    public void countdownEnd() {
        if (DEBUG) {
            Log.d("SplashAd_Manager", "countdownEnd() -> adClicked = " + adClicked);
        }
        if (adClicked) {
            return;
        }
        leaveSplash(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPendingFinish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelPendingFinish();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelPendingFinish();
    }

    @Override
    public void onResume() {
        super.onResume();

        finishIfPending();
    }

    @Override
    public void onStart() {
        super.onStart();
        finishIfPending();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelPendingFinish();
    }
}
