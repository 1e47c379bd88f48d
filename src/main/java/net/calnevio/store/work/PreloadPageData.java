package net.calnevio.store.work;

import android.app.Activity;

import net.calnevio.store.interfaces.PreLoadRunnable;
import net.calnevio.store.login.repo.LoginRepository;

/** Loads what every page shows first: the signed-in user. */
public class PreloadPageData extends PreLoadRunnable {
    public PreloadPageData(int delayType, int priority, Activity activity) {
        super(delayType, priority);
    }

    @Override
    public void onRun() {
        LoginRepository.preload();
    }
}
