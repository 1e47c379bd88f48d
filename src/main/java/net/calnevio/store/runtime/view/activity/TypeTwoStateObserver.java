/*
 * Drives the type 2 flow from GameLoader events: matching, starting with the match state once
 * ready, the match result, restart and exit. Unlike type 1 it shows no match success screen and
 * starts the game straight from event 13, with the voice join done by startGameWithState.
 */
package net.calnevio.store.runtime.view.activity;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import net.calnevio.store.thread.ThreadUtils;
import common.base.core.utils.ToastUtils;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.bean2.VoiceStateInfo;
import net.calnevio.store.runtime.view.fragment.ExitRetainFragment;
import net.calnevio.store.runtime.view.fragment.MatchResultFragment;
import net.calnevio.store.runtime.view.fragment.MatchingFragment;
import net.calnevio.store.runtime.viewmodel.GameLoader;

class TypeTwoStateObserver implements Observer<VoiceStateInfo> {

    final GameActivity activity;
    final GameLoader gameLoader;
    final Game game;

    TypeTwoStateObserver(GameActivity activity, GameLoader gameLoader, Game game) {
        this.activity = activity;
        this.gameLoader = gameLoader;
        this.game = game;
    }

    @Override
    public void onChanged(VoiceStateInfo data) {
        // resultCode 2 shows an error toast and resets the loader; the event in that delivery is
        // not handled.
        if (data.resultCode == 2) {
            ToastUtils.show(activity.getApplicationContext(),
                    R.string.game_state_error,
                    Toast.LENGTH_LONG);
            gameLoader.reset();
            return;
        }
        switch (data.event) {
            case 1:
                // Event 1 shows the matching fragment and starts matching.
                activity.showGameInfoFragment(game.id);
                gameLoader.startMatching();
                break;
            case 31:
                activity.closeFragmentOfType(MatchResultFragment.class);
                // Event 31 closes the match result and reloads and restarts on a worker through
                // TypeTwoRouteRunnable.
                ThreadUtils.runOnWorker(new TypeTwoRouteRunnable(TypeTwoStateObserver.this));
                break;
            case 32:
                activity.requestExit();
                break;
            case 23:
                // Event 23 ends voice, closes exit retain, shows the match result and tells the
                // game it is over.
                activity.resetAudioState();
                activity.closeFragmentOfType(ExitRetainFragment.class);
                activity.showFragmentForResult(R.id.container,
                        MatchResultFragment.class, null);
                if (activity.customCommandHandler != null) {
                    activity.customCommandHandler.notifyGameOver(null);
                }
                break;
            case 13:
                activity.closeFragmentOfType(MatchingFragment.class);
                // Event 13 starts the game at once when ready data is already true, otherwise
                // TypeTwoAuthObserver keeps this state until it turns true. With no ready data
                // nothing starts.
                if (gameLoader.getReadyData() != null) {
                    if (gameLoader.getReadyData().getValue() != null && gameLoader.getReadyData().getValue()) {
                        activity.gameStarted = true;
                        activity.startGameWithState(data);
                        gameLoader.recordStart(game, System.currentTimeMillis());
                    } else {
                        gameLoader.getReadyData()
                                .observe(activity, new TypeTwoAuthObserver(TypeTwoStateObserver.this, data));
                    }
                }
        }
    }

}
