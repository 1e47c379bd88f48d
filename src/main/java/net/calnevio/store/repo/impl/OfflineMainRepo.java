/*
 * Turns a game id stored in the default key-value store, with -1 meaning none, into a Game for an
 * offline dialog and then clears it. The lookup runs on a background thread and checks the game
 * table first, then the bundled internal featured game list.
 */
package net.calnevio.store.repo.impl;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.List;

import app.config.DaoProvider;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.thread.ThreadUtils;

import app.storage.KvStores;

public class OfflineMainRepo {

    public static void clearUndertakeDialogFlag() {
        KvStores.defaultStore()
                .putInt("key.offline.undertake.dialog", -1);
    }

    public static int getUndertakeDialogFlag() {
        return KvStores.defaultStore()
                .getInt("key.offline.undertake.dialog", -1);
    }

    public void loadGameForOffline(LiveDataPlus<Game> liveData) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                int id = getUndertakeDialogFlag();
                // No stored id posts null and leaves the store untouched.
                if (id == -1) {
                    liveData.postValue(null);
                    return;
                }
                GameTable table = DaoProvider.getDaos().getGameTableDao()
                        .getGame(id, 1);
                Game game = Game.gameTableToGame(table, null);
                if (game == null) {
                    // Each internal game with the matching id is posted; if none matches nothing
                    // is posted, yet the flag is still cleared below, so a stored id is used at
                    // most once.
                    List<Game> games = InternalWebGameApi.loadGames("internal_featured_game/config.json");
                    for (Game temp : games) {
                        if (temp != null && temp.id == id) {
                            liveData.postValue(temp);
                        }
                    }
                } else {
                    liveData.postValue(game);
                }
                clearUndertakeDialogFlag();
            }
        });
    }

}
