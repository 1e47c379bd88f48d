/*
 * Holds the match state for a type 2 game until GameLoader's ready data turns true. It then marks
 * the game started, starts it with that state, records the start time and removes itself, so it
 * acts once; null and false values are ignored.
 */
package net.calnevio.store.runtime.view.activity;

import androidx.lifecycle.Observer;

import net.calnevio.store.runtime.bean2.VoiceStateInfo;

class TypeTwoAuthObserver implements Observer<Boolean> {

    final TypeTwoStateObserver owner;
    final VoiceStateInfo voiceState;

    TypeTwoAuthObserver(TypeTwoStateObserver owner, VoiceStateInfo voiceState) {
        this.owner = owner;
        this.voiceState = voiceState;
    }

    @Override
    public void onChanged(Boolean aBoolean) {
        if (aBoolean == null || !aBoolean) {
            return;
        }
        owner.activity.gameStarted = true;
        owner.activity.startGameWithState(voiceState);
        owner.gameLoader.recordStart(owner.game, System.currentTimeMillis());
        owner.gameLoader.getReadyData().removeObserver(TypeTwoAuthObserver.this);
    }

}
