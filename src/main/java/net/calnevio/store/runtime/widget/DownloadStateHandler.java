/*
 * Decides what a tap on a game's download control does. onReport first lets tryDirectLaunch open
 * the game outright. If that declines, it routes AppState.status to one hook, and it always calls
 * onReady last. The default hooks lead to three actions: cancelDownload cancels by download id,
 * startDownload builds and starts a request, and launchGame opens the game for certain states.
 * Subclasses change behaviour by overriding single hooks or one of these three actions.
 */
package net.calnevio.store.runtime.widget;

import android.text.TextUtils;

import com.transsion.game.download.DownloadRequest;
import com.transsion.game.mydownload.DownloadClientHolder;

import app.context.AppContext;
import app.download.DownloadRestorer;
import app.home.holder.GameItemHolder;
import app.statistics.events.EventBundleHelper;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.widget.GameBinder;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * Turns a GameBinder report into an action chosen by AppState.status. Subclasses override single
 * state hooks. Codes 5, 10 and 20 cancel, 3, 15 and 25 start, 40 does nothing, and 30, 45, 50 and
 * unknown codes try to launch.
 */
public abstract class DownloadStateHandler implements GameBinder.ReportCallback {

    /**
     * Final so the order stays fixed: onReady runs after the launch or dispatch in every case,
     * including when tryDirectLaunch returned true.
     */
    @Override
    public final void onReport(ViewContext context, Object data, Game game, AppState state, Event event) {
        boolean stop = tryDirectLaunch(context, data, game, state, event);
        if (!stop) {
            dispatchState(context, data, game, state, event);
        }
        onReady(context, data, game, state, event);
    }

    protected boolean tryDirectLaunch(ViewContext context, Object data, Game game, AppState state, Event event) {
        // A game of type 0 is opened without looking at its download state, and onReport then
        // skips dispatch. The data argument must be a DataWrapper, or the cast throws
        // ClassCastException.
        if (game.type == 0) {
            GameItemHolder.openGame(game, context, (DataWrapper) data, event);
            return true;
        }
        return false;
    }

    /**
     * Example: status 15 goes to onPaused, whose default startDownload reuses the same downloadId.
     * Status 99 falls to onUnknown and tries launchGame.
     */
    private void dispatchState(ViewContext context, Object data, Game game, AppState state, Event event) {
        switch (state.status) {
            case 3:
                onPending(context, data, game, state, event);
                break;
            case 5:
                onWaiting(context, data, game, state, event);
                break;
            case 10:
                onSuspended(context, data, game, state, event);
                break;
            case 15:
                onPaused(context, data, game, state, event);
                break;
            case 20:
                onDownloading(context, data, game, state, event);
                break;
            case 25:
                onRetry(context, data, game, state, event);
                break;
            case 30:
                onCancelled(context, data, game, state, event);
                break;
            case 40:
                onInstalling(context, data, game, state, event);
                break;
            case 45:
                onFailed(context, data, game, state, event);
                break;
            case 50:
                onComplete(context, data, game, state, event);
                break;
            default:
                onUnknown(context, data, game, state, event);
        }
    }

    protected void onDownloading(ViewContext context, Object data, Game game, AppState state, Event event) {
        cancelDownload(context, data, game, state, event);
    }

    /**
     * Empty by default. It runs after every report, whether or not a launch happened, for
     * subclasses that need a final step.
     */
    protected void onReady(ViewContext context, Object data, Game game, AppState state, Event event) {

    }

    protected void onPending(ViewContext context, Object data, Game game, AppState state, Event event) {
        startDownload(context, data, game, state, event);
    }

    protected void onWaiting(ViewContext context, Object data, Game game, AppState state, Event event) {
        cancelDownload(context, data, game, state, event);
    }

    protected void onPaused(ViewContext context, Object data, Game game, AppState state, Event event) {
        startDownload(context, data, game, state, event);
    }

    protected void onRetry(ViewContext context, Object data, Game game, AppState state, Event event) {
        startDownload(context, data, game, state, event);
    }

    protected void onComplete(ViewContext context, Object data, Game game, AppState state, Event event) {
        launchGame(context, data, game, state, event);
    }

    protected void onCancelled(ViewContext context, Object data, Game game, AppState state, Event event) {
        launchGame(context, data, game, state, event);
    }

    protected void onFailed(ViewContext context, Object data, Game game, AppState state, Event event) {
        launchGame(context, data, game, state, event);
    }

    protected void onSuspended(ViewContext context, Object data, Game game, AppState state, Event event) {
        cancelDownload(context, data, game, state, event);
    }

    /**
     * Empty, so by default a tap while in this state does nothing.
     */
    protected void onInstalling(ViewContext context, Object data, Game game, AppState state, Event event) {

    }

    protected void onUnknown(ViewContext context, Object data, Game game, AppState state, Event event) {
        launchGame(context, data, game, state, event);
    }

    /**
     * cancel download
     */
    protected void cancelDownload(ViewContext context, Object data, Game game, AppState state, Event event) {
        // A null or empty downloadId means there is no task to cancel, so the call is skipped.
        if (!TextUtils.isEmpty(state.downloadId)) {
            DownloadClientHolder.getClient().cancelTask(state.downloadId);
        }
    }

    /**
     * start download
     */
    protected void startDownload(ViewContext context, Object data, Game game, AppState state, Event event) {
        String extVal = EventBundleHelper.buildEventValue(event);
        // buildRequest may return null, and then nothing is started. The event is encoded once by
        // EventBundleHelper and passed as the extra value together with the event itself.
        DownloadRequest.DownloadRequestBuilder builder = DownloadRestorer.buildRequest(AppContext.getApplication(), game, true, extVal, event, 10000);
        if (builder != null) {
            // The request carries the downloadId already held in the state, uses network types
            // fixed at 7, and is started with a null second argument.
            DownloadClientHolder.getClient().startDownload(builder
                    .setNetworkTypes(7)
                    .setDownloadId(state.downloadId)
                    .build(), null);
        }
    }

    /**
     * launch game
     */
    protected void launchGame(ViewContext context, Object data, Game game, AppState state, Event event) {
        // Opens the game only when the state type is 0 or 1, or the status is 50. Otherwise, for
        // example type 2 with status 45, the tap does nothing. The data argument must be a
        // DataWrapper here too.
        if (state.type == 1
                || state.type == 0
                || state.status == 50) {
            GameItemHolder.openGame(game, context, (DataWrapper) data, event);
        }
    }
}
