package net.calnevio.store.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import net.calnevio.store.R;
import net.calnevio.store.bean2.SearchArgument;

/**
 * The search screen's two pages in its fl_container: "Default" (hot words and suggestions) and
 * "Result" (the results for a SearchArgument, passed as "key.data"). Remembers the page shown and
 * its argument so the screen can save and restore them.
 */
public class SearchFragment {
    private final FragmentActivity activity;
    private String currentTab = "Default";
    private SearchArgument argument;

    public SearchFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    public void switchTo(String tab, SearchArgument argument) {
        String target = "Result".equals(tab) ? "Result" : "Default";
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment shown = fm.findFragmentByTag(target);
        // The default page is kept once made; a result page is made anew for every search.
        if (shown == null || "Result".equals(target)) {
            shown = "Result".equals(target) ? new SearchResultFragment() : new SearchDefaultFragment();
            Bundle args = new Bundle();
            args.putParcelable("key.data", argument);
            shown.setArguments(args);
        }
        fm.beginTransaction().replace(R.id.fl_container, shown, target).commitAllowingStateLoss();
        this.currentTab = target;
        this.argument = argument;
    }

    public String getCurrentTab() {
        return currentTab;
    }

    public SearchArgument getArgument() {
        return argument;
    }
}
