/*
 * Shows a no-network banner in a parent ViewGroup when NetworkMonitor reports state -1 and hides
 * it otherwise. Network listening starts when the parent is attached to a window or the lifecycle
 * reaches ON_RESUME, and stops on detach or ON_STOP; each start re-checks the current state first.
 * The banner is inflated on first show, added to the parent once, and afterwards only toggled
 * between visible and gone. A ReminderCallback hears visibility changes and button actions, and
 * release() removes the registrations.
 */
package net.calnevio.store.widget;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import lib.app.core.network.NetworkMonitor;
import lib.app.core.route.Navigation.EventRouter;

import net.calnevio.store.R;
import net.calnevio.store.eventcore.Event;
import app.context.AppContext;
import net.calnevio.store.runtime.util.ReportUtil;

public class HomeHeadInternetReminderManager implements View.OnAttachStateChangeListener, Observer<Integer> {

    /**
     * Container the banner is added to, which also supplies the inflation context.
     */
    private final ViewGroup parent;

    private ReminderCallback listener;
    private View reminderView;
    private LifecycleEventObserver lifecycleObserver;
    private Lifecycle observedLifecycle;

    public HomeHeadInternetReminderManager(ViewGroup parent) {
        this.parent = parent;
    }

    private View createView() {
        // Passing the parent with attachToRoot false gives the view the parent's layout params but
        // leaves adding it to showReminder.
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_head_reminder, parent, false);
        setupListeners(root);
        return root;
    }

    /**
     * Before the first show there is no banner, so the callback is not told anything.
     */
    private void hideReminder() {
        if (reminderView == null) {
            return;
        }
        reminderView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onVisibilityChanged(false);
        }
    }

    private void setupListeners(final View root) {

        // 消耗所有的点击事件
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true keeps touches from reaching views beneath the banner.
                return true;
            }
        });

        View settingView = root.findViewById(R.id.tv_settings);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtil.reportClick(root.getContext(), "homeBanner");
                if (listener != null) {
                    listener.onAction("SettingNetwork");
                }
            }
        });

        View downloadView = root.findViewById(R.id.tv_download);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may return an Event to use as the navigation's calling source.
                // Without one, the download tab opens without a source.
                Event callingSource = null;
                if (listener != null) {
                    callingSource = listener.onAction("GoDownload");
                }

                EventRouter router = new EventRouter(root.getContext());
                if (callingSource != null) {
                    router.attachEvent(callingSource);
                }
                // Builds a URI of the form <app scheme>://main?tab=download.
                router.navigate(new Uri.Builder()
                        .scheme(AppContext.getScheme())
                        .authority("main")
                        .appendQueryParameter("tab", "download")
                        .build());
            }
        });
    }

    private void updateVisibility() {
        // -1 is the only state treated as offline, here and in onChanged.
        if (NetworkMonitor.getState() == -1) {
            showReminder();
        } else {
            hideReminder();
        }
    }

    private void showReminder() {

        if (reminderView == null) {
            reminderView = createView();
        }

        // The check keeps the same view from being added twice, which addView rejects for a child
        // that already has a parent.
        if (parent.indexOfChild(reminderView) == -1) {
            parent.addView(reminderView);
        }

        reminderView.setVisibility(View.VISIBLE);

        if (listener != null) {
            listener.onVisibilityChanged(true);
        }
    }

    /**
     * The immediate check catches changes made while nothing was listening.
     */
    private void startMonitoring() {
        updateVisibility();
        NetworkMonitor.addListener(this);
    }

    private void stopMonitoring() {
        NetworkMonitor.removeListener(this);
    }

    /**
     * Adds the attach listener on every call, but adds the lifecycle observer only the first time,
     * so a later owner is ignored. It also refreshes the banner right away.
     */
    public void attachToLifecycle(LifecycleOwner owner) {
        parent.addOnAttachStateChangeListener(this);

        final Lifecycle lifecycle = owner.getLifecycle();

        if (lifecycleObserver == null) {
            observedLifecycle = lifecycle;
            lifecycle.addObserver(lifecycleObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        startMonitoring();
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        stopMonitoring();
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        // Removes only this observer; the attach and network listeners stay until
                        // release().
                        lifecycle.removeObserver(this);
                    }
                }
            });
        }
        updateVisibility();
    }

    @Override
    public void onChanged(Integer state) {
        if (state == -1) {
            showReminder();
        } else {
            hideReminder();
        }
    }

    public void release() {
        if (lifecycleObserver != null && observedLifecycle != null) {
            observedLifecycle.removeObserver(lifecycleObserver);
        }
        lifecycleObserver = null;
        observedLifecycle = null;
        parent.removeOnAttachStateChangeListener(this);
        stopMonitoring();
        setListener(null);
    }

    public void setListener(ReminderCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        startMonitoring();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        stopMonitoring();
    }

    /**
     * onAction receives "SettingNetwork" or "GoDownload", and only the Event returned for
     * "GoDownload" is used.
     */
    public interface ReminderCallback {
        void onVisibilityChanged(boolean visible);

        Event onAction(String action);
    }
}
