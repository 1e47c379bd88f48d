/*
 * Shows search results for the keyword carried in the fragment arguments as a list fed by
 * SearchViewModel, and reports how long each load takes. The keyword arrives through setArguments
 * and is saved again in onSaveInstanceState. observeData pushes it, with a cached half-screen
 * flag, into the view model and observes the result list and load status into the adapter. Each
 * status goes through reportLoadStatus, which measures from loadStartTime to the first success,
 * idle or initial failure and sends one Load event per start. A reload comes either from the
 * adapter's retry hook or from markNeedsReload, which empties the list and defers the fetch to the
 * next onResume.
 */
package net.calnevio.store.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBuilder;
import app.list.BaseStatFragment;
import app.model.NamedFlag;
import app.notification.ActionRecord;

import viewmodel.ViewModels;

import java.util.Collections;
import java.util.List;

import list.ListItem;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.util.HalfScreenHelper;
import net.calnevio.store.bean2.SearchArgument;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.runtime.service.GamePlayHelper;
import net.calnevio.store.statistics.EventClientProvider;
import shared.app.core.util.WindowUtils;
import net.calnevio.store.viewmodel.SearchViewModel;

public class SearchResultFragment extends BaseStatFragment {

    private SearchArgument searchArgument;
    private AhaListAdapter adapter;
    /**
     * Set by markNeedsReload and consumed once in onResume, which then refetches.
     */
    private boolean needsReload;
    /**
     * Elapsed-realtime start of the pending load, in milliseconds. It is null once its result
     * event has been sent, so repeated success or idle statuses report nothing more.
     */
    private Long loadStartTime;
    /**
     * Filled lazily by resolveCachedFlag, so the half-screen support check runs at most once per
     * fragment instance.
     */
    private Boolean cachedFlag;
    /**
     * True from onPause until a visible onResume has set up the window again.
     */
    private boolean paused;

    /**
     * Uses the view model's search hint as the trace name and its search tip as the trace-id
     * parameter. Each one is skipped when it is null.
     */
    private static void applyTraceParams(SearchViewModel viewModel, EventBuilder builder) {
        String searchHint = viewModel.getSearchHint();
        if (searchHint != null) {
            builder.setTraceName(searchHint);
        }
        String searchTip = viewModel.getSearchTip();
        if (searchTip != null) {
            builder.putParam("trace-id", searchTip);
        }
    }

    private boolean resolveCachedFlag() {
        if (cachedFlag == null) {
            // The result is boxed into the field on the first call and unboxed on each return.
            cachedFlag = HalfScreenHelper.isPsHalfScreenSupported();
        }
        return cachedFlag;
    }

    /**
     * Re-reads the argument from the bundle and restarts the search. A missing bundle, argument or
     * keyword ends it without touching the view models.
     */
    private void fetchSearchResults() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        searchArgument = arguments.getParcelable("key.data");
        if (searchArgument == null) {
            return;
        }
        String keyword = searchArgument.keyword;
        if (keyword == null) {
            return;
        }
        // Drop the old view models so the search starts from a fresh state
        getViewModelStore().clear();
        // Runs on the fresh view model. observeData then sets an equal NamedFlag again on the same
        // instance and registers its observers there.
        ViewModels.of(this).get(SearchViewModel.class).setParams(new NamedFlag(keyword, resolveCachedFlag()));
        observeData();
    }

    /**
     * Only three outcomes matter. LOADING_INIT restarts the clock, LOAD_ALL_DATA or IDLE report
     * Success, and LOAD_INIT_FAIL reports Fail; any other status is ignored. For example, a start
     * at 10000 ms followed by IDLE at 10350 ms gives a 350 ms Success event.
     */
    private void reportLoadStatus(LoadStatus status, SearchViewModel viewModel) {
        if (status == LoadStatus.LOADING_INIT) {
            loadStartTime = SystemClock.elapsedRealtime();
        } else if (status == LoadStatus.LOAD_ALL_DATA || status == LoadStatus.IDLE) {
            // With no pending start this load was already reported, so nothing is sent.
            if (loadStartTime != null) {
                EventBuilder builder = EventClientProvider.getClient()
                        .newEvent()
                        .setTrigger(true)
                        .attachTo(this);
                applyTraceParams(viewModel, builder);
                builder.setAction("Load")
                        .setActionResult("Success")
                        .setDuration(SystemClock.elapsedRealtime() - loadStartTime)
                        .getHeaderElement()
                        .setName("Page")
                        .buildEvent();
                loadStartTime = null;
            }
        } else if (status == LoadStatus.LOAD_INIT_FAIL) {
            // A failure is only reported for a load still being timed, and it clears the start the
            // same way a success does.
            if (loadStartTime != null) {
                EventBuilder builder = EventClientProvider.getClient()
                        .newEvent()
                        .setTrigger(true)
                        .attachTo(this);
                applyTraceParams(viewModel, builder);
                builder.setAction("Load")
                        .setActionResult("Fail")
                        .setDuration(SystemClock.elapsedRealtime() - loadStartTime)
                        .getHeaderElement()
                        .setName("Page")
                        .buildEvent();
                loadStartTime = null;
            }
        }
    }

    @Override
    public void observeData() {
        // Returns before any observer is registered when no keyword is known, so the list stays
        // empty.
        String keyword = searchArgument != null ? searchArgument.keyword : null;
        if (keyword == null) {
            return;
        }
        SearchViewModel viewModel = ViewModels.of(this).get(SearchViewModel.class);
        viewModel.setParams(new NamedFlag(keyword, resolveCachedFlag()));
        viewModel.getTitles().observe(this, new Observer<List<ListItem<?>>>() {
            @Override
            public void onChanged(List<ListItem<?>> list) {
                adapter.submitList(list);
            }
        });
        viewModel.getLoadStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                adapter.setLoadStatus(status);
                // The adapter receives each status before it is timed and reported.
                reportLoadStatus(status, viewModel);
            }
        });
        // Each observeData call records one search action, with the keyword as its id and the
        // current wall-clock time as its start.
        GamePlayHelper.reportEvent(new ActionRecord.Builder("search")
                .setStartTime(System.currentTimeMillis())
                .setActionId(keyword)
                .build());
    }

    /**
     * Empties the visible list right away if the view exists; the fetch itself waits for onResume.
     */
    public void markNeedsReload() {
        needsReload = true;
        if (adapter != null) {
            adapter.submitList(Collections.emptyList());
        }
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // The runnable is the adapter's reload hook. It restarts the load timer before fetching,
        // so the new load is measured from when the hook runs.
        adapter = new AhaListAdapter(this, new Runnable() {
            @Override
            public void run() {
                loadStartTime = SystemClock.elapsedRealtime();
                fetchSearchResults();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsReload) {
            needsReload = false;
            fetchSearchResults();
        }
        // Window setup is redone only when the fragment is visible and coming back from a pause,
        // and only on an activity that is neither destroyed nor finishing.
        if (!isHidden() && paused) {
            paused = false;
            final Activity activity = getActivity();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                WindowUtils.setupWindow(activity.getWindow());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (searchArgument != null) {
            // Saved under the same key that setArguments and fetchSearchResults read.
            outState.putParcelable("key.data", searchArgument);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts timing the first load as soon as the view exists. A later LOADING_INIT status
        // overwrites this start.
        loadStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Keeps the argument at once, so observeData can find the keyword before
            // fetchSearchResults reads the bundle again.
            searchArgument = args.getParcelable("key.data");
        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public String getAlias() {
        return "SearchResult";
    }
}
