/*
 * Waits on GameLoader's ready data for a type 1 game: the first true value resumes the game
 * through the activity and removes this observer, so it acts once; null and false are ignored.
 */
package net.calnevio.store.runtime.view.activity;

import androidx.lifecycle.Observer;

class TypeOneAuthObserver implements Observer<Boolean> {
    final TypeOneStateObserver owner;

    TypeOneAuthObserver(TypeOneStateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Boolean aBoolean) {
        if (aBoolean == null || !aBoolean) {
            return;
        }
        owner.activity.resumeGameRun(owner.gameLoader);
        owner.gameLoader.getReadyData().removeObserver(TypeOneAuthObserver.this);
    }
}
