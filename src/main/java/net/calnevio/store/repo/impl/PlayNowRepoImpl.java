/*
 * Picks a random game from NewUserGamesController on a background thread and posts it paired with
 * the controller's game list when requested, or with null otherwise. The runnable captures the
 * flag and target LiveData at call time.
 */
package net.calnevio.store.repo.impl;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.thread.ThreadUtils;

public class PlayNowRepoImpl {

    public void loadPlayNow(MutableLiveData<Pair<Game, List<Game>>> liveData, boolean needAnimalList) {
        ThreadUtils.runOnBackground(new PlayNowRunnable(needAnimalList, liveData));
    }

    private static class PlayNowRunnable implements Runnable {

        private final boolean needAnimalList;
        private final MutableLiveData<Pair<Game, List<Game>>> playLiveData;

        public PlayNowRunnable(boolean needAnimalList, MutableLiveData<Pair<Game, List<Game>>> liveData) {
            this.needAnimalList = needAnimalList;
            this.playLiveData = liveData;
        }

        @Override
        public void run() {
            NewUserGamesController controller = NewUserGamesController.getInstance();
            Game game = controller.randomGame();
            List<Game> games = null;
            // Without the flag the second element stays null, so observers must check it.
            if (needAnimalList) {
                games = controller.getGames();
            }
            Pair<Game, List<Game>> value = new Pair<>(game, games);
            playLiveData.postValue(value);
        }


    }


}
