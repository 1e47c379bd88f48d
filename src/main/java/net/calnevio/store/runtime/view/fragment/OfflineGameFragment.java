/*
 * Reuses the recent-played screen to list downloaded games. It observes DownloadedViewModel's
 * downloaded list, triggers a load, and sets each non-empty result into recentAdapter.
 */
package net.calnevio.store.runtime.view.fragment;

import app.download.StringRes;

import viewmodel.ViewModels;

import java.util.List;

import app.viewmodel.DownloadedViewModel;

public class OfflineGameFragment extends RecentPlayedFragment {

    private void onGamesChanged(List games) {
        // A null or empty list leaves the adapter's current items unchanged.
        if (games != null && games.size() > 0) {
            recentAdapter.setItems(games);
        }
    }

    @Override
    public void observeData() {
        DownloadedViewModel downloadedViewModel = ViewModels.of(this).get(DownloadedViewModel.class);
        // The observer is registered before load() so that the loaded result is delivered.
        downloadedViewModel.getDownloaded().observe(this, list -> onGamesChanged(list));
        downloadedViewModel.load();
    }

    @Override
    protected String getTitle2() {
        return getString(StringRes.offline_games);
    }

    @Override
    public String getAlias() {
        return "H5Download";
    }
}
