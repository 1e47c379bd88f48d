/*
 * Records game launches and broadcasts them to other processes. Each play goes through
 * saveGamePlay, which does three writes: it caches the game row, calls PlayedGamesRepo.markDeleted
 * for the game's id and inserts a "play" action record stamped with the current time.
 * dispatchNotify then sends a "play" NotifyMsgArgument through NotifyMsgConnectPool and nudges
 * PlayTimeObserver. playGame runs both on a background thread, while playGameAndRefreshWidget
 * saves on the caller's thread, refreshes widgets and notifies asynchronously. reportEvent stores
 * any action record on a worker thread.
 */
package net.calnevio.store.runtime.service;

import app.notification.ActionRecord;
import app.context.AppContext;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.receiver.AZWidgetProvider;
import net.calnevio.store.runtime.bean2.NotifyMsgArgument;
import net.calnevio.store.runtime.repo.PlayedGamesRepo;
import net.calnevio.store.thread.ThreadUtils;

public class GamePlayHelper {

    /**
     * Returns the id that insertUserActionRecord gives for the new "play" record, which
     * playGameAndRefreshWidget hands back to its own caller.
     */
    private static long saveGamePlay(Game game) {
        DaoProvider.getCacheDao().upsertGame(Game.gameToGameTable(game, null));
        PlayedGamesRepo.markDeleted(game.id);
        long taskId = DaoProvider.getTaskDao().insertUserActionRecord(new ActionRecord.Builder("play")
                                                         .setGameId(game.id)
                                                         .setType(game.type)
                                                         .setStartTime(System.currentTimeMillis())
                                                         .build()
                                                         .toTable());
        return taskId;
    }

    public static void reportEvent(ActionRecord record) {
        reportEventAsync(record, false);
    }

    public static void reportEventAsync(ActionRecord record, boolean updateImmediately) {
        // The record is written later on a worker, so reportEvent returns before the row exists.
        ThreadUtils.runOnWorker(() -> saveEvent(record));
    }

    private static void saveEvent(ActionRecord record) {
        DaoProvider.getTaskDao().insertUserActionRecord(record.toTable());
    }

    private static void playAndNotify(Game game) {
        saveGamePlay(game);
        NotifyMsgArgument argument = new NotifyMsgArgument.Builder("play")
                                             .setGameId(game.id)
                                             .setPackageName(game.gamePackage)
                                             .setType(game.type)
                                             .build();
        dispatchNotify(argument);
    }

    private static void notifyPlay(Game game) {
        NotifyMsgArgument argument = new NotifyMsgArgument.Builder("play")
                                             .setGameId(game.id)
                                             .setPackageName(game.gamePackage)
                                             .setType(game.type)
                                             .build();
        dispatchNotify(argument);
    }

    /**
     * The pool call only queues the message. For a "play" action the observer is also asked to
     * refresh, and a null gameId is passed on as null, so filterByGameId sends an unfiltered
     * change.
     */
    private static void dispatchNotify(NotifyMsgArgument argument) {
        NotifyMsgConnectPool pool = NotifyMsgConnectPool.getInstance();
        pool.sendNotifyMsg(argument);

        if ("play".equals(argument.action)) {
            PlayTimeObserver observer = PlayTimeObserver.INSTANCE;
            observer.filterByGameId(argument.gameId == null ? null : argument.gameId.toString());
        }
    }

    public static void playGame(Game game) {
        if (game == null) {
            return;
        }
        ThreadUtils.runOnBackground(() -> {
            playAndNotify(game);
        });
    }

    /**
     * Returns null only for a null game. Otherwise it returns the record id, which is known as
     * soon as saveGamePlay returns because the save runs on the caller's thread and only the
     * cross-process notify is deferred.
     */
    public static Long playGameAndRefreshWidget(Game game) {
        if (game == null) {
            return null;
        }
        long taskId = saveGamePlay(game);
        // 更新widget显示
        AZWidgetProvider.updateWidgets(AppContext.getApplication());
        // notify MultiProcess
        ThreadUtils.runAsync(() -> {
            notifyPlay(game);
        });
        return taskId;
    }

}
