/*
 * Base class for the app's screens, built on ViewComponentActivity. It supplies a PageStatsTracker
 * as the component host and lazily builds one Glide-backed RequestFactory per activity. It gives
 * empty default answers to the component and statistics callbacks that subclasses override, and
 * manages an optional toolbar with a separate title view. On back press it reads TARGET_URI and
 * TARGET_TAB from the starting intent and may route to another screen first. It tries, in order,
 * an absolute uri, a registered component authority and a Base64-encoded url.
 */
package net.calnevio.store.ahacomponent.view;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

import app.context.AppContext;
import app.event.ElementSource;
import app.image.GlideRequestManagers;
import app.image.RequestFactory;
import provider.Provider;
import app.route.RouteRequest;

import java.net.URI;

import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.image.ImageLoader;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.Base64Util;
import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.viewcomponent.ComponentNavigator;
import net.calnevio.store.viewcomponent.ViewComponentActivity;

public abstract class BaseActivity extends ViewComponentActivity
    implements Provider<RequestFactory>, ElementSource {

    // Target opened on back: an absolute uri, a component authority or an encoded url.
    public static final String TARGET_URI = "extra.back.target";
    /**
     * Optional tab name, appended as a "tab" query parameter when going back to a component
     * authority.
     */
    public static final String TARGET_TAB = "extra.back.target.tab";
    private Toolbar toolbar;
    private TextView titleView;

    /**
     * Created on the first call to provide and reused afterwards.
     */
    private RequestFactory delegate;

    @Override
    protected ComponentHost createComponentHost(Bundle savedInstanceState) {
        return new PageStatsTracker();
    }

    public static String decodeAbsoluteUri(String encoded) {
        if (!TextUtils.isEmpty(encoded)) {
            try {
                String decoded = Uri.decode(encoded);
                URI uri = URI.create(decoded);
                if (uri.isAbsolute()) {
                    return decoded;
                }
            } catch (IllegalArgumentException ignore) {
            }
        }
        return null;
    }

    /**
     * Compares the night bits of the current configuration's uiMode; a null context counts as day.
     */
    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        return ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initStat runs after super.onCreate, so subclass overrides see an already created
        // activity.
        initStat();
    }

    /** Registers the page's statistics while it is created (a page that reports its lifecycle overrides it). */
    protected void initStat() {
    }

    /** Image requests of this page's views. */
    public ImageLoader getImageLoader() {
        return ImageLoader.with(getWindow().getDecorView());
    }

    /**
     * Returns true only when it started a navigation. Each navigation is tagged as a Back click
     * from the "Backend" page.
     */
    protected boolean handleBackTarget() {
        String authority = getIntent().getStringExtra(TARGET_URI);
        if (TextUtils.isEmpty(authority)) {
            return false;
        }
        String absoluteUri = decodeAbsoluteUri(authority);
        if (absoluteUri != null) {
            new RouteRequest.Builder(this)
                .setCallingSource(EventClientProvider.getClient().event()
                    .click()
                    .page("Backend")
                    .element()
                    .action("Back")
                    .build())
                .navigateToUrl(absoluteUri);
            return true;
        }
        // When no class is registered for the authority, the extra may instead hold a
        // Base64-encoded url.
        Class<?> targetClass = ComponentNavigator.findComponentClass(authority);
        if (targetClass == null) {
            String base64decoded = Base64Util.decode(authority);
            if (!TextUtils.isEmpty(base64decoded)) {
                new RouteRequest.Builder(this)
                    .setCallingSource(EventClientProvider.getClient().event()
                        .click()
                        .page("Backend")
                        .element()
                        .action("Back")
                        .build())
                    .navigateToUrl(base64decoded);
                return true;
            }
            return false;
        }
        // Going back to this same screen class would only reopen this page, so that case is
        // skipped.
        if (targetClass == getClass()) {
            return false;
        }
        // Rebuilds the target with the app's own scheme, so authority "home" becomes
        // "<scheme>://home".
        Uri targetUri = new Uri.Builder().scheme(AppContext.getScheme())
            .authority(authority)
            .build();
        String tab = getIntent().getStringExtra(TARGET_TAB);
        if (!TextUtils.isEmpty(tab)) {
            targetUri = targetUri.buildUpon()
                .appendQueryParameter("tab", tab)
                .build();
        }
        new RouteRequest.Builder(this)
            .setCallingSource(EventClientProvider.getClient().event()
                .click()
                .page("Backend")
                .element()
                .action("Back")
                .build())
            .setData(targetUri)
            .navigateToClass(targetClass);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result is ignored, so the normal back handling still runs after any back navigation
        // has been started.
        handleBackTarget();
        super.onBackPressed();
    }

    protected void setupToolbar(Toolbar toolbar) {
        setupToolbarWithTitle(toolbar, "");
    }

    protected void setupToolbarWithTitleRes(Toolbar toolbar, int titleRes) {
        setupToolbarWithTitle(toolbar, getResources().getString(titleRes));
    }

    /** The title of the toolbar setupToolbar set up. */
    protected void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * The toolbar is kept for setToolbarTitle and getTitleView; calling this with a null toolbar
     * throws.
     */
    protected void setupToolbarWithTitle(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar = toolbar;
    }

    /**
     * The title of the toolbar setupToolbar set up, in a view of its own (the toolbar makes its
     * title view only for a non-empty title), so that a screen can fade it; made on first use.
     */
    public TextView getTitleView() {
        // Before a toolbar is set up this returns null, and setTitleText then does nothing.
        if (titleView == null && toolbar != null) {
            titleView = new TextView(toolbar.getContext());
            TextViewCompat.setTextAppearance(titleView, androidx.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
            titleView.setSingleLine(true);
            toolbar.addView(titleView);
        }
        return titleView;
    }

    public void setTitleText(CharSequence title) {
        TextView view = getTitleView();
        if (view != null) {
            view.setText(title);
        }
    }

    public RequestFactory getHelper() {
        return provide();
    }

    @Override
    public RequestFactory provide() {
        // The first call builds the factory bound to this activity; later calls return the same
        // instance.
        if (delegate == null) {
            delegate = new GlideRequestManagers()
                .createActivityBuilder(this);
        }
        return delegate;
    }

    @Override
    public void onFillElement(Element.Builder builder) {
    }

    @Override
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        return false;
    }

    @Override
    public String getAssociationId() {
        return null;
    }

    @Override
    public void initView(View contentView) {
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public String getPageSource() {
        return null;
    }

    @Override
    public void setupWindow(Window window) {
    }

    @Override
    public void onFillChildElement(Element.Builder builder) {
    }

    @Override
    public String getName() {
        // The element name is the page name from the base class.
        return getPageName();
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getAlias() {
        return null;
    }

    @Override
    public void fillInto(Element.Builder elementBuilder) {
        // fillInto and bindTo forward to the two hooks, so subclasses customize statistics only
        // through onFillElement and onFillChildElement.
        onFillElement(elementBuilder);
    }

    @Override
    public void bindTo(Element.Builder elementBuilder) {
        onFillChildElement(elementBuilder);
    }
}
