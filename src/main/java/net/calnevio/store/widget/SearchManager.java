package net.calnevio.store.widget;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.List;

import app.route.RouteRequest;
import net.calnevio.store.bean.HotKeyword;
import net.calnevio.store.view.activity.SearchActivity;
import net.calnevio.store.viewmodel.SearchDefaultViewModel;
import viewmodel.ViewModels;

/**
 * The search box of a page (an activity or fragment): its hot words and opening the search
 * screen.
 */
public class SearchManager {
    private final LifecycleOwner host;

    public SearchManager(LifecycleOwner host) {
        this.host = host;
    }

    private SearchDefaultViewModel viewModel() {
        return ViewModels.of(host).get(SearchDefaultViewModel.class);
    }

    /** Observes the hot words while the page lives. */
    public void observeHotKeywords(Observer<List<HotKeyword>> observer) {
        viewModel().getHotKeywords().observe(host, observer);
    }

    /** Observes the hot words and reads them again from the store. */
    public void loadHotKeywords(Observer<List<HotKeyword>> observer) {
        SearchDefaultViewModel model = viewModel();
        model.getHotKeywords().observe(host, observer);
        model.refresh();
    }

    /** Opens the search screen with the hint in its box, without searching. */
    public void openSearch(String hint) {
        search(hint, false);
    }

    public void search(String keyword) {
        search(keyword, true);
    }

    /** Opens the search screen for the keyword; directSearch shows the results at once. */
    public void search(String keyword, boolean directSearch) {
        new RouteRequest.Builder(host)
                .putString(SearchActivity.KEY_DATA, keyword)
                .putBoolean(SearchActivity.KEY_DATA_2, directSearch)
                .navigateToClass(SearchActivity.class);
    }
}
