/*
 * A template fragment. onCreate creates the optional ComponentHost and stores parseArguments'
 * result, onCreateView reads that result, and onViewCreated runs initView, bindData and
 * observeData in that order. Whether the page is shown depends on three signals: resumed, not
 * hidden, and the user-visible hint. updateShown combines them on each change, so the host hears
 * performShow or performHide only when the combined state flips. The start, stop and destroy
 * callbacks are passed straight on to the host.
 */
package net.calnevio.store.viewcomponent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the view-component layer. parseArguments (true: no view), the view from
 * getLayoutId (a layout id or a View), then initView, bindData, observeData. The ComponentHost
 * from createComponentHost is shown while the fragment is resumed, not hidden and visible to the
 * user.
 */
public abstract class BaseViewFragment extends Fragment implements ViewContext, ComponentProvider {
    /**
     * Null when createComponentHost returns null; every forward to it checks for that.
     */
    private ComponentHost componentHost;
    private boolean invalidArguments;
    /**
     * Last visibility reported to the host. It starts false, so the first visible state triggers
     * performShow and a repeated state triggers nothing.
     */
    private boolean shown;

    /**
     * Called once from onCreate, before parseArguments, so the host gets the arguments even when
     * the page rejects them.
     */
    protected ComponentHost createComponentHost() {
        return null;
    }

    protected ComponentHost getComponentHost() {
        return componentHost;
    }

    @Override
    public ComponentHost getComponent() {
        return getComponentHost();
    }

    /** Returns true when the fragment can't be shown with these arguments. */
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        return false;
    }

    /** A layout resource id or a View. */
    public Object getLayoutId() {
        return null;
    }

    public void initView(View view) {
    }

    public void bindData() {
    }

    public void observeData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        componentHost = createComponentHost();
        if (componentHost != null) {
            componentHost.onCreate(this, getArguments());
        }
        // Kept for onCreateView. With true no view is made, so onViewCreated and its three hooks
        // never run.
        invalidArguments = parseArguments(getArguments(), savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (invalidArguments) {
            return null;
        }
        Object layout = getLayoutId();
        // 0 counts as no layout. Any other Integer is inflated without attaching; the container
        // only supplies layout params.
        if (layout instanceof Integer && (Integer) layout != 0) {
            return inflater.inflate((Integer) layout, container, false);
        }
        if (layout instanceof View) {
            return (View) layout;
        }
        // Neither a non-zero id nor a View, so Fragment's own onCreateView decides.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        bindData();
        observeData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (componentHost != null) {
            componentHost.onStart(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (componentHost != null) {
            componentHost.onStop(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentHost != null) {
            componentHost.onDestroy(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void updateShown() {
        // All three must hold. For example, a resumed fragment hidden by a transaction gives
        // false.
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint();
        // Without a host nothing is tracked, and shown stays false.
        if (componentHost == null || visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            componentHost.performShow(this);
        } else {
            componentHost.performHide(this);
        }
    }
}
