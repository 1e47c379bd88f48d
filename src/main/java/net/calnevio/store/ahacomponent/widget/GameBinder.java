/*
 * Keeps a view's displayed app state in step with a game's state from AppStateManager, and reports
 * on what is shown. bindData and bindGame go through subscribe, which drops any earlier
 * subscription and then does one of two things: for a bundleless game it pushes a built AppState,
 * and otherwise it registers stateObserver. That registration is lifecycle-bound when the host is
 * a LifecycleOwner, and is otherwise a forever subscription made only while attached.
 * onHostAttached and onHostDetached, driven by ViewBinder2's window events, start and stop that
 * forever subscription. Incoming states reach the view through ViewBinder2.applyAppState only when
 * they differ from the last applied one, and emitReport reports that last state. The view is held
 * weakly, so the binder does not keep it alive.
 */
package net.calnevio.store.ahacomponent.widget;

import app.event.EventBuilder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.transsion.game.ldp.LiveDataPlus;

import java.lang.ref.WeakReference;
import java.util.Objects;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.manager.AppStateManager;
import net.calnevio.store.ahacomponent.manager.StateSubscription;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameBinder {

    /**
     * Once the ViewBinder2 is collected, get() returns null and both subscribe and stateObserver
     * skip applying states.
     */
    private final WeakReference<ViewBinder2<?>> viewRef;
    private StateSubscription subscription;
    private ViewContext host;
    private AppState appState;
    private Object data;
    private Game game;
    private ReportCallback callback;
    /**
     * Set and cleared by onHostAttached and onHostDetached, and reset by unbind; decides whether a
     * host that is not a LifecycleOwner may subscribe forever inside subscribe.
     */
    private boolean attached;
    private final AppStateManager manager;

    public GameBinder(AppStateManager manager, ViewBinder2<?> viewRef) {
        this.manager = manager;
        this.viewRef = new WeakReference<>(viewRef);
    }

    private void bindHost(ViewContext viewContext, Game game, ReportCallback callback) {
        // Must run before host is replaced, because subscribe compares the previous host with the
        // new one to decide whether the current subscription can be kept.
        subscribe(viewContext, game);
        this.host = viewContext;
        this.callback = callback;
    }

    private void dispatchAppState(ViewContext host, ViewBinder2<?> viewBinder, AppState appState) {
        // A Fragment's context can be null while it is detached; then, as for any host that is
        // neither Fragment nor Activity, nothing is applied and appState is not recorded.
        Context context = null;
        if (host instanceof Fragment) {
            context = ((Fragment) host).getContext();
        } else if (host instanceof Activity) {
            context = (Context) host;
        }
        if (context == null) {
            return;
        }
        viewBinder.applyAppState(context, appState);
        // Recorded only after the view received it, so updateState's equality check matches what
        // is actually displayed.
        this.appState = appState;
    }

    private static boolean isBundleless(Game game) {
        // Only type 1 games can be bundleless, and only when their bundles are null or empty.
        if (game.type != 1) {
            return false;
        }
        return game.bundles == null || game.bundles.isEmpty();
    }

    private void subscribe(ViewContext viewContext, Game game) {
        ViewContext oldContext = host;
        StateSubscription subscription = this.subscription;
        // Kept when the manager confirms the current subscription is for this game and the host
        // object is unchanged; only the game reference is refreshed.
        if (manager.isSubscribed(game, subscription) && oldContext == viewContext) {
            this.game = game;
            return;
        }
        if (subscription != null) {
            this.manager.unsubscribe(subscription, stateObserver);
            this.subscription = null;
        }
        // Bundleless games get no subscription; an AppState built from the state key is pushed
        // straight to the view, and an empty key or a collected view leaves the view untouched.
        if (isBundleless(game)) {
            String id = manager.getStateKey(game);
            this.game = game;
            ViewBinder2<?> viewBinder = viewRef.get();
            if (TextUtils.isEmpty(id) || viewBinder == null) {
                return;
            }
            AppState bundleless = new AppState(null, 1,
                    id, 0, 0L, 0L, 10000);
            updateState(viewContext, viewBinder, bundleless);
            return;
        }
        if (viewContext instanceof LifecycleOwner) {
            LifecycleOwner lo = (LifecycleOwner) viewContext;
            this.subscription = this.manager.subscribe(game, lo, stateObserver);
        } else if (attached) {
            this.subscription = this.manager.subscribeForever(game, stateObserver);
        }
        this.game = game;
    }

    private void updateState(ViewContext host, ViewBinder2<?> viewBinder, AppState appState) {
        // Equal states, including null after null, are not re-applied; the first non-null state
        // always differs from the null left by unbind.
        if (Objects.equals(this.appState, appState)) {
            return;
        }
        dispatchAppState(host, viewBinder, appState);
    }

    private final LiveDataPlus.ExecutorObserver<AppState> stateObserver = new LiveDataPlus.ExecutorObserver<AppState>(true) {
        @Override
        public void onChanged(AppState appState) {
            ViewBinder2<?> viewBinder = viewRef.get();
            if (viewBinder == null) {
                return;
            }
            // Reads host when the state arrives, so it uses whichever host is bound at that
            // moment.
            updateState(host, viewBinder, appState);
        }
    };

    public void bindData(ViewContext viewContext, DataWrapper<Game> wrapper, ReportCallback callback) {
        bindHost(viewContext, wrapper.getData(), callback);
        // The wrapper itself, not the unwrapped game, is what emitReport later passes to the
        // callback as data.
        this.data = wrapper;
    }

    public void bindGame(ViewContext viewContext, Game game, ReportCallback callback) {
        bindHost(viewContext, game, callback);
        this.data = game;
    }

    public void unbind() {
        // Clears everything, including attached, so a later bind with a host that is not a
        // LifecycleOwner waits for the next attach before subscribing.
        StateSubscription subscription = this.subscription;
        this.subscription = null;
        this.host = null;
        this.data = null;
        this.game = null;
        this.appState = null;
        this.callback = null;
        this.attached = false;
        if (subscription != null) {
            this.manager.unsubscribe(subscription, stateObserver);
        }
    }

    public void emitReport() {
        // Reports only when a state has been applied and host, data, game and callback are all
        // set; buildReport can return null to skip the report.
        AppState appState = this.appState;
        if (appState == null) {
            return;
        }
        ViewContext hostContext = host;
        if (hostContext == null) {
            return;
        }
        Object contextData = this.data;
        if (contextData == null) {
            return;
        }
        Game state = this.game;
        if (state == null) {
            return;
        }
        ReportCallback reportCallback = this.callback;
        if (reportCallback == null) {
            return;
        }
        EventBuilder builder = reportCallback.buildReport(hostContext, contextData, state, appState);
        if (builder == null) {
            return;
        }
        Event data = builder.buildEvent();
        this.callback.onReport(hostContext, contextData, state, appState, data);
    }

    void onHostAttached() {
        this.attached = true;
        // Lifecycle-owning hosts are handled by the manager's lifecycle subscription; for others
        // this covers a bind that happened while detached.
        if (host instanceof LifecycleOwner) {
            return;
        }
        Game game = this.game;
        if (game != null && this.subscription == null) {
            this.subscription = this.manager.subscribeForever(game, stateObserver);
        }
    }

    void onHostDetached() {
        this.attached = false;
        // The game is kept, so the next onHostAttached can subscribe again.
        if (host instanceof LifecycleOwner) {
            return;
        }
        StateSubscription subscription = this.subscription;
        if (subscription != null) {
            this.manager.unsubscribe(subscription, stateObserver);
            this.subscription = null;
        }
    }

    public interface ReportCallback {
        EventBuilder buildReport(ViewContext host, Object data, Game game, AppState appState);

        void onReport(ViewContext host, Object data, Game game, AppState appState, Event event);
    }
}
