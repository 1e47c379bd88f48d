/*
 * Holds one Game holder that loadOfflineGames passes to the offline repository to fill; getGame
 * returns that same holder, so observers can attach before or after a load.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.ViewModel;

import com.transsion.game.ldp.LiveDataPlus;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.repo.impl.OfflineMainRepo;

public class OfflineGameViewModel extends ViewModel {
    private final LiveDataPlus<Game> game = new LiveDataPlus<>();

    private final OfflineMainRepo offlineRepo = new OfflineMainRepo();

    public void loadOfflineGames() {
        offlineRepo.loadGameForOffline(game);
    }

    public LiveDataPlus<Game> getGame() {
        return game;
    }
}
