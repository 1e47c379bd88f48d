package net.calnevio.store.ahacomponent.manager;

import com.transsion.game.ldp.LiveDataPlus;

/**
 * One observer's hold on the state of one game (by its state key).
 */
public final class StateSubscription {

    final String key;
    final LiveDataPlus<AppState> liveData;

    StateSubscription(String key, LiveDataPlus<AppState> liveData) {
        this.key = key;
        this.liveData = liveData;
    }
}
