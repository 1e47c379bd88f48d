package net.calnevio.store.runtime.viewmodel;

import androidx.lifecycle.ViewModel;

import net.calnevio.store.login.repo.LoginRepository;

/**
 * Before a match or challenge game (types 1 to 5) loads: the signed-in player is asked for now, so
 * the match knows who plays.
 */
public class PlayViewModel extends ViewModel {
    public void prepare() {
        LoginRepository.preload();
    }
}
