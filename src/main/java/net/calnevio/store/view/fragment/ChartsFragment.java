/*
 * Shows the top charts through the paged list base, with ChartsViewModel as the data source;
 * parseArguments lets the base parse first and then adds hideTab true to the stored arguments.
 */
package net.calnevio.store.view.fragment;

import android.os.Bundle;

import app.list.PagedListFragment;
import net.calnevio.store.viewmodel.ChartsViewModel;
import viewmodel.PagedViewModel;
import viewmodel.ViewModels;

/**
 * The list of TopChartsActivity: the top charts as rank rows, under the activity's own toolbar.
 */
public class ChartsFragment extends PagedListFragment {

    @Override
    public boolean parseArguments(Bundle arguments, Bundle savedInstanceState) {
        boolean finish = super.parseArguments(arguments, savedInstanceState);
        // The stored arguments are checked for null before the flag is added; the base's return
        // value is passed on unchanged.
        if (this.arguments != null) {
            this.arguments.putBoolean("hideTab", true);
        }
        return finish;
    }

    @Override
    protected PagedViewModel getViewModel(Bundle bundle) {
        return ViewModels.getProvider(this).get(ChartsViewModel.class);
    }
}
