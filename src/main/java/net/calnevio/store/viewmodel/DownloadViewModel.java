/*
 * Keeps the download page's UI flags across configuration changes and delegates red-dot state and
 * download extras to a DownloadRedDotManager it owns. The flags are plain fields, not LiveData, so
 * changing them notifies no one; callers read them back through the getters.
 */
package net.calnevio.store.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.transsion.game.mydownload.MyDownloadExtra;

import net.calnevio.store.runtime.repo.DownloadRedDotManager;

public class DownloadViewModel extends ViewModel {
    private final DownloadRedDotManager redDotManager = new DownloadRedDotManager();

    private boolean loaded = false;
    private boolean visible = false;

    private Integer tabPosition = null;
    private Class<? extends Fragment> fragmentClass = null;
    private boolean hasPendingRedDot = false;
    private boolean refreshing = false;
    private boolean redDotPending = false;

    public boolean isVisible() {
        return visible;
    }

    /**
     * Each call asks the manager to refresh before returning its red-dot LiveData, so calling this
     * on every observe triggers a refresh each time.
     */
    public LiveData<Boolean> getRedDotData() {
        redDotManager.refreshRedDot();
        return redDotManager.getRedDot();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Reads the same visible flag as isVisible.
     */
    public boolean isShown() {
        return visible;
    }

    public boolean isRedDotPending() {
        return redDotPending;
    }

    public void setFragmentClass(Class<? extends Fragment> type) {
        fragmentClass = type;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTabPosition(Integer tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setRedDotPending(boolean redDotPending) {
        this.redDotPending = redDotPending;
    }

    /**
     * Delegates to recordAndRefresh with the package name and extra, and returns whatever extra
     * the manager gives back.
     */
    public MyDownloadExtra fetchDownloadExtra(String pkg, MyDownloadExtra extra) {
        return redDotManager.recordAndRefresh(pkg, extra);
    }
}
