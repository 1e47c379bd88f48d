/*
 * Drives the type 1 flow from GameLoader events: matching, match success with voice join, starting
 * or resuming the game, round result, restart and exit. A resultCode of 2 shows an error toast and
 * resets the loader before any event is looked at.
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
import net.calnevio.store.runtime.view.fragment.MatchSuccessFragment;
import net.calnevio.store.runtime.view.fragment.MatchingFragment;
import net.calnevio.store.runtime.view.fragment.RoundResultFragment;
import net.calnevio.store.runtime.viewmodel.GameLoader;

class TypeOneStateObserver implements Observer<VoiceStateInfo> {

    final GameActivity activity;
    final GameLoader gameLoader;

    final Game game;

    TypeOneStateObserver(GameActivity activity,
                         GameLoader gameLoader,
                         Game game) {
        this.activity = activity;
        this.gameLoader = gameLoader;
        this.game = game;
    }

    @Override
    public void onChanged(VoiceStateInfo data) {
        // resultCode 2 wins over the event, so nothing else runs for that delivery.
        if (data.resultCode == 2) {
            ToastUtils.show(activity.getApplicationContext(),
                    R.string.game_state_error, Toast.LENGTH_LONG);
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
                activity.closeFragmentOfType(RoundResultFragment.class);
                // Event 31 closes the round result and reloads and restarts on a worker through
                // TypeOneRouteRunnable.
                ThreadUtils.runOnWorker(new TypeOneRouteRunnable(TypeOneStateObserver.this));
                break;
            case 32:
                activity.requestExit();
                break;
            case 13:
                activity.closeFragmentOfType(MatchingFragment.class);
                activity.closeFragmentOfType(ExitRetainFragment.class);
                // Event 13 swaps matching for the match success screen, stops matching and joins
                // voice with this state.
                activity.showFragmentForResult(R.id.container,
                        MatchSuccessFragment.class, null);
                gameLoader.stopMatching();
                activity.applyVoiceData(data);
                break;
            case 15:
                // Setting gameStarted turns on the exit steps in runAfterQuickAppCheck.
                activity.gameStarted = true;
                activity.closeFragmentOfType(MatchSuccessFragment.class);
                // If ready data is already true the game resumes now; otherwise
                // TypeOneAuthObserver waits for the first true value. With no ready data nothing
                // resumes.
                if (gameLoader.getReadyData() != null) {
                    if (gameLoader.getReadyData().getValue() != null && gameLoader.getReadyData().getValue()) {
                        activity.resumeGameRun(gameLoader);
                    } else {
                        gameLoader.getReadyData().observe(activity, new TypeOneAuthObserver(TypeOneStateObserver.this));
                    }
                }
                break;
            case 23:
                // Event 23 ends voice, closes exit retain, shows the round result and tells the
                // game it is over.
                activity.resetAudioState();
                activity.closeFragmentOfType(ExitRetainFragment.class);
                activity.showFragmentForResult(R.id.container, RoundResultFragment.class, null);
                if (activity.customCommandHandler != null) {
                    activity.customCommandHandler.notifyGameOver(null);
                }
                break;
        }
    }

}
