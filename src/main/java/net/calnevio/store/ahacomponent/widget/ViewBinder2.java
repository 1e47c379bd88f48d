/*
 * Pairs a view with a ViewUpdater and a lazily created GameBinder. The bind calls create the
 * binder on first use and forward to it, and the binder pushes states back through applyAppState
 * to the updater. Registering as an attach listener in the constructor lets window attach and
 * detach events reach the binder. unbind clears the view and discards the binder, so the next bind
 * starts with a fresh one.
 */
package net.calnevio.store.ahacomponent.widget;

import android.content.Context;
import android.view.View;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.manager.AppStateManager;
import net.calnevio.store.viewcomponent.ViewContext;

public class ViewBinder2<T extends View> implements View.OnAttachStateChangeListener {

    private GameBinder binder;
    public final T view;
    final ViewUpdater<T> adapter;

    public ViewBinder2(T view, ViewUpdater<T> adapter) {
        this.view = view;
        this.adapter = adapter;
        // Registered right away, so attach events after construction reach the binder once one
        // exists.
        view.addOnAttachStateChangeListener(this);
    }

    /** Lazy get binder instance **/
    private GameBinder getOrCreateBinder(AppStateManager manager) {
        // The manager is used only on creation; later binds passing a different manager keep the
        // first binder and its manager.
        GameBinder b = this.binder;
        if (b == null) {
            b = new GameBinder(manager, this);
            this.binder = b;
        }
        return b;
    }

    public void bindData(AppStateManager manager, ViewContext viewContext, DataWrapper<Game> data,
                         GameBinder.ReportCallback callback) {
        GameBinder binder = getOrCreateBinder(manager);
        binder.bindData(viewContext, data, callback);
    }

    public void bindGame(AppStateManager manager, ViewContext viewContext, Game game, GameBinder.ReportCallback callback) {
        GameBinder binder = getOrCreateBinder(manager);
        binder.bindGame(viewContext, game, callback);
    }

    public void unbind() {
        // The updater clears the view before the binder is dropped and unsubscribed.
        adapter.clear(view);
        GameBinder binder = this.binder;
        this.binder = null;
        if (binder != null) {
            binder.unbind();
        }
    }

    public GameBinder getBinder() {
        return binder;
    }

    void applyAppState(Context context, AppState appState) {
        // Called by GameBinder only after it has resolved a non-null context from the host.
        adapter.updateAppState(context, view, appState);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        GameBinder binder = getBinder();
        // Before the first bind or after unbind there is no binder, and the event is ignored.
        if (binder != null) {
            binder.onHostAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        GameBinder binder = getBinder();
        if (binder != null) {
            binder.onHostDetached();
        }
    }

    public interface ViewUpdater<T extends View> {
        /**
         * Clear the view
         * @param view the view
         */
        void clear(T view);

        /**
         * Update the app state shown by the view
         * @param context the context of the host
         * @param view the view
         * @param appState target state
         */
        void updateAppState(Context context, T view, AppState appState);
    }
}
