/*
 * Screen listing recently played items: the fragment's own ResultViewModel loads a result pair,
 * and a successful, non-empty result replaces the items shown by a plain vertical list.
 */
package net.calnevio.store.runtime.view.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.IdRes;
import resources.LayoutIds;
import app.download.StringRes;

import viewmodel.PagedViewModel;
import viewmodel.ViewModels;

import net.calnevio.store.ahacomponent.AhaListAdapter;

import app.list.PagedListFragment;

import app.game.SectionConverter;

import app.viewmodel.ResultViewModel;

public class RecentPlayedFragment extends PagedListFragment {

    /**
     * Created in initView; observeData's callback assumes initView has already run.
     */
    public AhaListAdapter recentAdapter;

    @Override
    public void observeData() {
        final ResultViewModel viewModel = ViewModels.of(this).get(ResultViewModel.class);
        LiveData<Pair<Boolean, SectionConverter>> data = viewModel.getResult();
        data.observe(this, (result) -> onRecentChanged(result));
        // Observer is registered before load so the first result is delivered through
        // onRecentChanged.
        viewModel.load();
    }

    private void onRecentChanged(Pair<Boolean, SectionConverter> result) {
        if (result == null) {
            return;
        }
        // Failed, missing or empty results return early and leave whatever items were shown
        // before.
        if (!result.first) {
            return;
        }
        if (result.second == null || result.second.items.isEmpty()) {
            return;
        }
        recentAdapter.setItems(result.second.items);
    }

    /**
     * Left empty and paired with a null paged view model; the list is filled only from
     * ResultViewModel.
     */
    @Override
    protected void applyAttachParams(PagedViewModel pvn) {
    }

    @Override
    protected PagedViewModel getViewModel(Bundle bundle) {
        return null;
    }

    @Override
    public void initView(View rootView) {
        final ViewGroup toolbar = rootView.findViewById(IdRes.tool_bar);
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final String title = getTitle2();
            // The toolbar is set up only when attached, and the cast requires an AppCompatActivity
            // host.
            setupToolbar((AppCompatActivity) activity, toolbar, title);
        }
        final RecyclerView recyclerView = rootView.findViewById(IdRes.recycler_view);
        recentAdapter = new AhaListAdapter(this, null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recentAdapter);
    }

    /**
     * Subclasses can override this to change the toolbar title.
     */
    protected String getTitle2() {
        return getString(StringRes.recently_play);
    }

    @Override
    public Object getLayoutId() {
        return LayoutIds.fragment_history_recent_list;
    }

    @Override
    public String getAlias() {
        return "RecentPlayed";
    }
}
