/*
 * Inserts a reminder banner into a container while NetworkMonitor reports net type -1, and removes
 * it for any other value. observe() clears any current banner, unregisters the previous observer,
 * applies the current network state at once, then registers a new ConnectionObserver bound to the
 * given lifecycle owner. The shown flag keeps show and hide from repeating, so the callback hears
 * about each real visibility change only once. The banner view is inflated on first show and
 * reused afterwards. The callback also receives the two button actions, and the download action
 * may supply an Event that is attached to the navigation request.
 */
package net.calnevio.store.widget;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

import app.context.AppContext;
import app.route.RouteRequest;
import net.calnevio.store.R;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.ConnectionNetSettings;
import net.calnevio.store.runtime.util.DebugUtil;
import network.NetworkMonitor;

public class NetworkReminderBanner {

    private final ViewGroup container;
    /**
     * Created lazily by showReminder and kept after removal, so later shows re-add the same view
     * and do not inflate again.
     */
    private View reminderView;

    private Callback callback;
    private ConnectionObserver observer;

    /**
     * True from showReminder until hideReminder or removeReminder; it makes repeated show or hide
     * calls no-ops.
     */
    private boolean shown;

    public NetworkReminderBanner(ViewGroup container) {
        this.container = container;
    }

    private View inflateView() {
        LayoutInflater inflate = LayoutInflater.from(container.getContext());
        View parent = inflate.inflate(R.layout.view_home_head_reminder, container, false);
        bindListeners(parent);
        return parent;
    }

    /**
     * Only notifies the callback when a view was actually removed; an already hidden banner
     * returns before touching anything.
     */
    private void hideReminder() {
        if (!shown) {
            return;
        }
        shown = false;
        View view = reminderView;
        if (view != null) {
            container.removeView(view);
            Callback callback = this.callback;
            if (callback != null) {
                callback.onVisibilityChanged(false);
            }
        }
    }

    private void bindListeners(View parent) {
        // Returning true consumes every touch on the banner, so taps on its background never reach
        // the views laid out beneath it.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        parent.findViewById(R.id.tv_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the network settings with the source "homeBanner", then reports
                // "SettingNetwork" only when a callback is set.
                ConnectionNetSettings.open(parent.getContext(), "homeBanner", v);
                if (NetworkReminderBanner.this.callback != null) {
                    NetworkReminderBanner.this.callback.onAction("SettingNetwork");
                }
            }
        });
        parent.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Event returned for "GoDownload" becomes the calling source; with no
                // callback, or a null result, navigation still happens without one.
                Event event = null;
                Callback callback = NetworkReminderBanner.this.callback;
                if (callback != null) {
                    event = callback.onAction("GoDownload");
                }
                RouteRequest.Builder build = new RouteRequest.Builder(parent.getContext());
                if (event != null) {
                    build.setCallingSource(event);
                }
                // Builds a URI of the form <app scheme>://main?tab=download and routes to it from
                // the banner's context.
                build.navigateToUri(new Uri.Builder()
                        .scheme(AppContext.getScheme())
                        .authority("main")
                        .appendQueryParameter("tab", "download")
                        .build());
            }
        });
    }

    private void updateVisibility() {
        // Same rule as ConnectionObserver: net type -1 shows the banner and every other value
        // hides it.
        if (NetworkMonitor.getNetType() == -1) {
            showReminder();
        } else {
            hideReminder();
        }
    }

    /**
     * Unlike hideReminder, removes the view whatever the shown flag says and never notifies the
     * callback; observe uses it to start from a clean state.
     */
    private void removeReminder() {
        View reminder = reminderView;
        if (reminder != null) {
            container.removeView(reminder);
        }
        shown = false;
    }

    private void showReminder() {
        // In a debug build with the reminder turned off, the banner never appears and shown stays
        // false.
        if (DebugUtil.isDebugBuild() && DebugUtil.isReminderDisabled()) {
            return;
        }
        if (shown) {
            return;
        }
        shown = true;
        if (reminderView == null) {
            reminderView = inflateView();
        }
        // The index check keeps the reused view from being added twice, since addView fails for a
        // view that already has a parent.
        if (container.indexOfChild(reminderView) == -1) {
            container.addView(reminderView);
        }
        Callback callback = this.callback;
        if (callback != null) {
            callback.onVisibilityChanged(true);
        }
    }

    /**
     * Calling observe again replaces the earlier registration rather than adding a second
     * observer.
     */
    public void observe(final LifecycleOwner owner) {
        removeReminder();
        if (this.observer != null) {
            NetworkMonitor.removeObserver(this.observer);
        }
        ConnectionObserver observer = new ConnectionObserver(this);
        // Syncs the banner with the current network type before registering, so the UI is correct
        // even before the first change arrives.
        updateVisibility();
        NetworkMonitor.observe(owner, observer);
        this.observer = observer;
    }

    public void clearCallback() {
        setCallback(null);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Holds the banner only weakly, so the NetworkMonitor registration alone does not keep the
     * banner and its container alive; once collected, updates are ignored.
     */
    private static class ConnectionObserver implements Observer<Integer> {
        final private WeakReference<NetworkReminderBanner> bannerRef;

        @Override public void onChanged(Integer connection) {
            NetworkReminderBanner banner = bannerRef.get();
            if (banner == null) {
                return;
            }
            if (connection == -1) {
                banner.showReminder();
            } else {
                banner.hideReminder();
            }
        }

        private ConnectionObserver(NetworkReminderBanner banner) {
            this.bannerRef = new WeakReference<>(banner);
        }
    }

    /**
     * onVisibilityChanged fires on each real show or hide transition; onAction receives
     * "SettingNetwork" or "GoDownload", and its return value is used only for the download case.
     */
    public interface Callback {
        void onVisibilityChanged(boolean isShown);

        Event onAction(String action);
    }
}
