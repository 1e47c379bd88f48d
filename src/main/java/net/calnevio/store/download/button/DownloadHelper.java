package net.calnevio.store.download.button;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.event.EventBuilder;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.AppStateManager;
import net.calnevio.store.ahacomponent.manager.StateSubscription;
import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.runtime.widget.DownloadStateHandler;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * The download side of one DownloadButton: observe() gives the game's state from AppStateManager
 * in the button's AppState form, and handleClick() acts on the state last seen (start, cancel,
 * open), as the app's other download buttons do through DownloadStateHandler.
 */
public class DownloadHelper<T extends Game> {
    private StateLiveData current;

    private final DownloadStateHandler handler = new DownloadStateHandler() {
        @Override
        public EventBuilder buildReport(ViewContext host, Object data, Game game,
                                        net.calnevio.store.ahacomponent.manager.AppState appState) {
            return EventClientProvider.getClient().newEvent().attachTo(host).setAction("Click")
                    .getHeaderElement().setType("Button").setName(AppState.getAppStateString(toAppState(appState)))
                    .setId(String.valueOf(game.id)).getBuilder();
        }
    };

    public LiveData<AppState> observe(ViewContext parent, T game) {
        current = new StateLiveData(game);
        return current;
    }

    /** Acts only on the game last observed, once its state is known. */
    public void handleClick(View view, ViewContext host, T game, AppState state, CEvent cEvent) {
        StateLiveData live = current;
        if (live == null || live.game != game || live.raw == null) {
            return;
        }
        handler.onReport(host, null, game, live.raw, handler.buildReport(host, game, game, live.raw).buildEvent());
    }

    /** Download status codes of AppStateManager as AppState modes, as ahacomponent.widget.DownloadButton labels them (an H5 game plays). */
    static AppState toAppState(net.calnevio.store.ahacomponent.manager.AppState raw) {
        int mode;
        switch (raw.status) {
            case 5:
            case 10:
                mode = AppState.WAIT_DOWNLOADING;
                break;
            case 15:
                mode = AppState.DOWNLOADED_FAIL;
                break;
            case 20:
                mode = AppState.DOWNLOADING;
                break;
            case 25:
                mode = AppState.PAUSE_DOWNLOADING;
                break;
            case 30:
                mode = raw.type == 1 ? AppState.PLAY : AppState.DOWNLOADED;
                break;
            case 40:
                mode = AppState.INSTALLING;
                break;
            case 45:
                mode = AppState.INSTALL_FAIL;
                break;
            case 50:
                mode = raw.type == 1 ? AppState.PLAY : AppState.INSTALLED;
                break;
            default:
                // an H5 game with no download state yet is played online
                mode = raw.type == 1 ? AppState.PLAY : AppState.NOT_DOWNLOADED;
        }
        return new AppState(mode, raw.progress / 100f, raw.downloadedSize, raw.totalSize, 0);
    }

    /** Follows the game's state in AppStateManager while it has observers. */
    private static final class StateLiveData extends LiveData<AppState> implements Observer<net.calnevio.store.ahacomponent.manager.AppState> {
        final Game game;
        volatile net.calnevio.store.ahacomponent.manager.AppState raw;
        private StateSubscription subscription;

        StateLiveData(Game game) {
            this.game = game;
        }

        @Override
        protected void onActive() {
            subscription = AppStateManager.getInstance().subscribeForever(game, this);
        }

        @Override
        protected void onInactive() {
            AppStateManager.getInstance().unsubscribe(subscription, this);
            subscription = null;
        }

        @Override
        public void onChanged(net.calnevio.store.ahacomponent.manager.AppState appState) {
            raw = appState;
            postValue(appState == null ? null : toAppState(appState));
        }
    }
}
