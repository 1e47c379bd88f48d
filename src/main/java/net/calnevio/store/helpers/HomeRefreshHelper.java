package net.calnevio.store.helpers;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.context.AppContext;

/**
 * Follows how far the home list is scrolled: past one screen the home tab turns into a "back to top
 * and refresh" arrow (getTopRefreshState is true).
 */
public class HomeRefreshHelper {
    private static final HomeRefreshHelper INSTANCE = new HomeRefreshHelper();
    private final MutableLiveData<Boolean> topRefreshState = new MutableLiveData<>(false);

    public static HomeRefreshHelper getInstance() {
        return INSTANCE;
    }

    public LiveData<Boolean> getTopRefreshState() {
        return topRefreshState;
    }

    public void onScrolled(int offset) {
        boolean beyond = offset > AppContext.getResources2().getDisplayMetrics().heightPixels;
        if (!Boolean.valueOf(beyond).equals(topRefreshState.getValue())) {
            topRefreshState.setValue(beyond);
        }
    }
}
