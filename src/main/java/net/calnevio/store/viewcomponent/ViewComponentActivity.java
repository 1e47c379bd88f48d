/*
 * A template activity like BaseViewFragment. onCreate builds the optional ComponentHost with the
 * intent extras, then runs the page hooks. Later callbacks forward to the host: performShow on
 * resume and performHide on pause. The page metadata getters and the Element.Builder fill hooks
 * return null or do nothing here, for subclasses to override.
 */
package net.calnevio.store.viewcomponent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import net.calnevio.store.eventcore.Element;

/**
 * Activity base of the view-component layer. onCreate runs the hooks in this order: onPreInit,
 * parseArguments (true stops here), setupWindow and initWindow, the content view from
 * getLayoutId (a layout id or a View), initView, initData. The ComponentHost from
 * createComponentHost follows the activity's lifecycle.
 */
public abstract class ViewComponentActivity extends AppCompatActivity implements ViewContext, ComponentProvider {
    /**
     * Null unless createComponentHost returns one; it is checked before every forward.
     */
    private ComponentHost componentHost;

    /**
     * Called after super.onCreate and before parseArguments, with the saved state.
     */
    protected ComponentHost createComponentHost(Bundle savedInstanceState) {
        return null;
    }

    public ComponentHost getComponentHost() {
        return componentHost;
    }

    @Override
    public ComponentHost getComponent() {
        return componentHost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Work that must come before AppCompatActivity.onCreate, such as setTheme, goes in
        // onPreInit.
        onPreInit();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when there is no intent or no extras; both the host and parseArguments then get
        // null.
        Bundle arguments = intent == null ? null : intent.getExtras();
        componentHost = createComponentHost(savedInstanceState);
        if (componentHost != null) {
            componentHost.onCreate(this, arguments);
        }
        // True skips the window hooks, content, initView and initData, but the host already got
        // onCreate. Unless the subclass finishes the activity, the lifecycle forwards below still
        // fire.
        if (parseArguments(arguments, savedInstanceState)) {
            return;
        }
        setupWindow(getWindow());
        initWindow(getWindow());
        Object layout = getLayoutId();
        View contentView = null;
        // 0 counts as no layout. Inflating with a null root ignores the root element's layout_*
        // attributes, since setContentView supplies its own.
        if (layout instanceof Integer && (Integer) layout != 0) {
            contentView = LayoutInflater.from(this).inflate((Integer) layout, null);
        } else if (layout instanceof View) {
            contentView = (View) layout;
        }
        if (contentView != null) {
            setContentView(contentView);
        }
        // initView runs even when no content view was made, and then gets null, so implementations
        // must accept null.
        initView(contentView);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (componentHost != null) {
            componentHost.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (componentHost != null) {
            componentHost.performShow(this);
        }
    }

    @Override
    protected void onPause() {
        // The host is told of hide, stop and destroy before the super call, and of start and show
        // after it, so it always acts while the activity is still started or resumed.
        if (componentHost != null) {
            componentHost.performHide(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (componentHost != null) {
            componentHost.onStop(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (componentHost != null) {
            componentHost.onDestroy(this);
        }
        super.onDestroy();
    }

    /** Runs before super.onCreate. */
    public void onPreInit() {
    }

    /** Returns true when the page can't be shown; the subclass finishes it itself. */
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        return false;
    }

    public void setupWindow(Window window) {
    }

    public void initWindow(Window window) {
    }

    /** A layout resource id or a View; null or 0 sets no content view. */
    public Object getLayoutId() {
        return null;
    }

    public abstract void initView(View contentView);

    public void initData() {
    }

    /**
     * Page metadata for events; all return null here until a subclass overrides them.
     */
    public String getPageName() {
        return null;
    }

    public String getPageId() {
        return null;
    }

    public String getPageSource() {
        return null;
    }

    public String getAssociationId() {
        return null;
    }

    @Override
    public String getName2() {
        return null;
    }

    /**
     * Empty hooks for a subclass to put its own fields into an Element.Builder; the base adds
     * nothing.
     */
    public void onFillElement(Element.Builder builder) {
    }

    public void onFillChildElement(Element.Builder builder) {
    }
}
