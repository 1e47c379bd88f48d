/*
 * Renders an AppState as text and turns a tap into a call to every registered
 * DownloadClickListener, passing the current state and a new Click CEvent. bindState swaps the
 * observed LiveData and records host and item. bind adds, once per button, a listener that passes
 * clicks to a DownloadHelper made for this button and then to the after-click listener. Taps are
 * ignored until the observer has delivered a first state, so bindState or bind must run before a
 * tap can do anything.
 */
package net.calnevio.store.download.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import androidx.collection.ArrayMap;

import net.calnevio.store.ahacomponent.StringResourceIds;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.statistics.StatisticsManager;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Download button of the short-video cards: shows the AppState that the LiveData given to
 * bindState holds, and hands each click, with that state and a Click event of the page, to its
 * listeners (the button itself starts nothing; a DownloadHelper does).
 */
public class DownloadButton extends AppCompatTextView implements View.OnClickListener {
    /**
     * Listeners are called in the order they were added. bind adds its helper listener only once,
     * so rebinding does not call the helper twice per click.
     */
    private final List<DownloadClickListener> listeners = new ArrayList<>();
    /**
     * A single observer instance serves every binding, so that removeObserver in bindState can
     * detach it from the previous LiveData.
     */
    private final Observer<AppState> stateObserver = new Observer<AppState>() {
        @Override
        public void onChanged(AppState appState) {
            showState(appState);
        }
    };
    private ViewContext host;
    private Object item;
    /**
     * The last state delivered, which clicks read. It is null before the first delivery and
     * whenever the LiveData holds null.
     */
    private AppState state;
    private LiveData<AppState> liveData;
    private DownloadHelper<Game> helper;
    private DownloadClick.AfterClickListener afterClickListener;

    public DownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    /** Runs after the click was handled by the helper that bind made. */
    public void setAfterClickListener(DownloadClick.AfterClickListener listener) {
        afterClickListener = listener;
    }

    /** Shows game's download state and acts on clicks through a DownloadHelper (then the after-click listener). */
    public void bind(ViewContext host, Game game) {
        // helper also acts as a flag: the helper and its listener are made on the first bind only,
        // and later binds reuse them for the new game.
        if (helper == null) {
            helper = DownloadHelpers.create(this);
            addOnDownloadClickListener(new DownloadClickListener() {
                @Override
                public void onDownloadClick(View view, ViewContext viewComponent, Object item, AppState state, CEvent cEvent) {
                    // The item is cast to Game, so this listener expects items that were bound
                    // through bind.
                    helper.handleClick(view, viewComponent, (Game) item, state, cEvent);
                    if (afterClickListener != null) {
                        // Each click passes a new, empty ArrayMap.
                        afterClickListener.onClicked(view, viewComponent, item, state, cEvent, new ArrayMap<String, String>());
                    }
                }
            });
        }
        // helper.observe supplies the LiveData for this game's state, and bindState then observes
        // it.
        bindState(host, game, helper.observe(host, game));
    }

    public void addOnDownloadClickListener(DownloadClickListener listener) {
        listeners.add(listener);
    }

    /** Shows the states of liveData for item; a host that is a LifecycleOwner bounds the observation. */
    public void bindState(ViewContext host, Object item, LiveData<AppState> liveData) {
        // Detaching first keeps a reused button from showing updates for the item it was bound to
        // before.
        if (this.liveData != null) {
            this.liveData.removeObserver(stateObserver);
        }
        this.host = host;
        this.item = item;
        this.liveData = liveData;
        // With a LifecycleOwner host, the observer is removed when the host is destroyed.
        // Otherwise observeForever keeps it attached until the next bindState. LiveData delivers
        // its current value to a new active observer, so the text updates right after binding.
        if (host instanceof LifecycleOwner) {
            liveData.observe((LifecycleOwner) host, stateObserver);
        } else {
            liveData.observeForever(stateObserver);
        }
    }

    @Override
    public void onClick(View v) {
        performDownloadClick();
    }

    /** A click while no state is shown yet does nothing. */
    public void performDownloadClick() {
        // Read once into a local, so every listener sees the same state even if a listener makes
        // the observer change it during the loop.
        AppState appState = state;
        if (appState == null || item == null) {
            return;
        }
        CEvent event = StatisticsManager.getTracker().newEvent().action("Click").itemType("Button").page(host).build();
        // Iterates over a copy, so a listener may add listeners during the loop without a
        // ConcurrentModificationException.
        for (DownloadClickListener listener : new ArrayList<>(listeners)) {
            listener.onDownloadClick(this, host, item, appState, event);
        }
    }

    private void showState(AppState appState) {
        state = appState;
        if (appState == null) {
            setText(null);
            return;
        }
        switch (appState.mode) {
            case AppState.DOWNLOADING:
                // One decimal and a percent sign: 37.26 shows as 37.3%. String.format uses the
                // default locale, so the decimal separator can vary.
                setText(String.format("%.1f%%", appState.downloadPercent));
                break;
            case AppState.WAIT_DOWNLOADING:
            // Both waiting modes show the same text.
            case AppState.WAIT_FOR_WIFI_DOWNLOADING:
                setText(StringResourceIds.waiting);
                break;
            case AppState.PAUSE_DOWNLOADING:
                setText(StringResourceIds.continue_download);
                break;
            case AppState.DOWNLOADED_FAIL:
                setText(StringResourceIds.retry);
                break;
            case AppState.DOWNLOADED:
                setText(StringResourceIds.install);
                break;
            case AppState.INSTALLING:
                setText(StringResourceIds.installing);
                break;
            case AppState.INSTALL_FAIL:
                setText(StringResourceIds.failed);
                break;
            case AppState.INSTALLED:
                setText(StringResourceIds.open);
                break;
            case AppState.PLAY:
                setText(StringResourceIds.play);
                break;
            // Any mode not listed above, including a null-free unknown one, offers a plain
            // download.
            default:
                setText(StringResourceIds.download);
        }
    }

    public interface DownloadClickListener {
        void onDownloadClick(View view, ViewContext viewComponent, Object item, AppState state, CEvent cEvent);
    }
}
