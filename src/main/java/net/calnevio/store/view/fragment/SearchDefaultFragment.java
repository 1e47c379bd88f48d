/*
 * Shows the default content of the search screen, a list of titles from SearchDefaultViewModel,
 * and reports how long the page took to load. initView creates the adapter, whose retry action
 * restarts the timer and retries the view model; bindData feeds load status and items into it.
 * trackLoadStatus times each load status change. A full load, or a resume after a pause, asks the
 * hosting SearchActivity to clear its input. Pausing also hides the soft keyboard.
 */
package net.calnevio.store.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseStatFragment;

import viewmodel.ViewModels;
import list.ListItem;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.utils.KeyboardUtils;
import net.calnevio.store.viewmodel.SearchDefaultViewModel;

public class SearchDefaultFragment extends BaseStatFragment {
    /**
     * Set in onPause and consumed by onResume, so the input is cleared once per pause and not on
     * the first resume.
     */
    private boolean paused;

    private AhaListAdapter adapter;

    /**
     * Start of the load being timed, in elapsedRealtime milliseconds. Null means no load is being
     * timed, so each start is reported at most once.
     */
    private Long loadStartTime;

    @Override
    public void initView(android.view.View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter =
                new AhaListAdapter(SearchDefaultFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        // The timer restarts before retrying, so the logged duration covers only
                        // the retried load.
                        loadStartTime = SystemClock.elapsedRealtime();
                        ViewModels.of(SearchDefaultFragment.this)
                                .get(SearchDefaultViewModel.class)
                                .retry();
                    }
                }) {
                    @Override
                    public Integer getStatusLayout(LoadStatus status) {
                        // Once all data has loaded, no status layout is shown; other statuses use
                        // the adapter's default layout.
                        if (status == LoadStatus.LOAD_ALL_DATA) {
                            return null;
                        }

                        return super.getStatusLayout(status);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        Activity activity = getActivity();
        // The keyboard is hidden only while the activity is still alive.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            KeyboardUtils.hideKeyboard(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the fragment is hidden, so a hidden fragment does not clear the search
        // input on resume.
        if (!isHidden() && paused) {
            paused = false;
            notifyResultShown();
        }
    }

    private void notifyResultShown() {
        Activity activity = getActivity();
        // Only a live SearchActivity has the input to clear; any other host is ignored.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()
                || !(activity instanceof net.calnevio.store.view.activity.SearchActivity)) {
            return;
        }

        ((net.calnevio.store.view.activity.SearchActivity) activity).clearInput();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Timing starts once the view exists, before bindData's first status arrives.
        loadStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void bindData() {
        SearchDefaultViewModel viewModel =
                ViewModels.of(this).get(SearchDefaultViewModel.class);
        viewModel.loadStatus()
                .observe(this, new Observer<LoadStatus>() {
                    @Override
                    public void onChanged(LoadStatus loadStatus) {
                        adapter.setLoadStatus(loadStatus);

                        //记录加载日志
                        trackLoadStatus(loadStatus);

                        // A complete load also clears the search input.
                        if (loadStatus == (LoadStatus.LOAD_ALL_DATA)) {
                            notifyResultShown();
                        }
                    }
                });
        viewModel.getTitles()
                .observe(this, new Observer<List<ListItem<?>>>() {
                    @Override
                    public void onChanged(List<ListItem<?>> items) {
                        adapter.setItems(items);
                    }
                });
    }

    private void trackLoadStatus(LoadStatus status) {
        // LOADING_INIT restarts the timer. LOAD_ALL_DATA and IDLE log Success, and LOAD_INIT_FAIL
        // logs Fail, each with the elapsed time; for example, a start at 1000 ms and a finish at
        // 1350 ms log 350 ms. Clearing the start afterwards stops a later IDLE from logging the
        // same load again, and other statuses are ignored.
        if (status == LoadStatus.LOADING_INIT) {
            loadStartTime = SystemClock.elapsedRealtime();
        } else if (status == LoadStatus.LOAD_ALL_DATA || status == LoadStatus.IDLE) {
            if (loadStartTime != null) {
                EventClientProvider.getClient().newEvent().setRealTime(true).attachTo(SearchDefaultFragment.this).setAction("Load").setActionResult("Success").setDuration(SystemClock.elapsedRealtime() - loadStartTime).getHeaderElement().setType("Page").buildEvent();
                loadStartTime = null;
            }

        } else if (status == LoadStatus.LOAD_INIT_FAIL) {
            if (loadStartTime != null) {
                EventClientProvider.getClient().newEvent().setRealTime(true).attachTo(SearchDefaultFragment.this).setAction("Load").setActionResult("Fail").setDuration(SystemClock.elapsedRealtime() - loadStartTime).getHeaderElement().setType("Page").buildEvent();
                loadStartTime = null;
            }
        }
    }


    @Override
    public Object getLayoutId() {
        return R.layout.fragment_search_default;
    }

    @Override
    public String getAlias() {
        return "Search";
    }
}
