/*
 * Handles GameLoader events for type 3 and type 4 games, which have no matching or voice: 1 marks
 * the game started and records the start time, 23 shows the challenge result, 31 closes it and
 * restarts on a worker, and 32 asks to exit. A resultCode of 2 shows an error toast and resets the
 * loader before any event is handled.
 */
package net.calnevio.store.runtime.view.activity;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import net.calnevio.store.thread.ThreadUtils;
import common.base.core.utils.ToastUtils;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.bean2.VoiceStateInfo;
import net.calnevio.store.runtime.bridge.ui.ChallengeResultFragment;
import net.calnevio.store.runtime.view.fragment.ExitRetainFragment;
import net.calnevio.store.runtime.viewmodel.GameLoader;

class TypeThreeStateObserver implements Observer<VoiceStateInfo> {

    final GameActivity activity;
    final GameLoader gameLoader;
    final Game game;

    TypeThreeStateObserver(GameActivity activity,
                           GameLoader gameLoader,
                           Game game) {
        this.activity = activity;
        this.gameLoader = gameLoader;
        this.game = game;
    }

    @Override
    public void onChanged(VoiceStateInfo data) {
        if (data.resultCode == 2) {
            ToastUtils.show(activity.getApplicationContext(), R.string.game_state_error, Toast.LENGTH_LONG);
            gameLoader.reset();
            return;
        }
        switch (data.event) {
            case 23:
                // Exit retain is closed first so the result is the only fragment shown over the
                // game.
                activity.closeFragmentOfType(ExitRetainFragment.class);
                activity.showFragmentForResult(R.id.container, ChallengeResultFragment.class, null);
                break;
            case 31:
                activity.closeFragmentOfType(ChallengeResultFragment.class);
                ThreadUtils.runOnWorker(new TypeThreeRouteRunnable(TypeThreeStateObserver.this));
                break;
            case 1:
                gameLoader.markStarted();
                gameLoader.recordStart(game, System.currentTimeMillis());
                // Setting gameStarted turns on the exit steps in runAfterQuickAppCheck.
                activity.gameStarted = true;
                break;
            case 32:
                activity.requestExit();
                break;
        }
    }


}
