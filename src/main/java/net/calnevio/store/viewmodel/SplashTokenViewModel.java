/*
 * Holds the current splash ad token in LiveData; setToken uses setValue, so it must be called on
 * the main thread.
 */
package net.calnevio.store.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.calnevio.store.repo.impl.SplashAdManager;

public class SplashTokenViewModel extends ViewModel {
    private final MutableLiveData<SplashAdManager.Token> token = new MutableLiveData<>();

    public LiveData<SplashAdManager.Token> getToken() {
        return token;
    }

    public void setToken(SplashAdManager.Token newToken) {
        token.setValue(newToken);
    }
}
