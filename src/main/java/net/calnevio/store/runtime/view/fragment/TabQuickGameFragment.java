/*
 * Shows a tab's items in a grid where each row holds one full-width item, fed by the paged listing
 * of the fragment's TabFeatureViewModel. The tab info arrives as a Parcelable under "key.data" and
 * is read in parseArguments. onCreate then sets its refresh flag from the parent fragment, and
 * initData passes it to the view model before reading the listing. Load-state changes drive the
 * loading view, the empty view and the adapter's load state. Refresh-state changes show toasts and
 * record in preferences that the tab has loaded once.
 */
package net.calnevio.store.runtime.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.bean.WrapData;

import androidx.paging.PagedList;

import lib.base.core.state.LoadState;
import common.base.core.utils.ToastUtils;

import net.calnevio.store.ahacomponent.PagingAdapter;
import net.calnevio.store.ahacomponent.manager.LocaleManager;
import net.calnevio.store.ahacomponent.view.BaseFragment;
import net.calnevio.store.ahacomponent.view.PrefKeys;
import viewmodel.ViewModels;
import app.context.AppContext;
import net.calnevio.store.modecomponent.repo.Listing;
import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.bean.CpkTabInfoWrap;
import net.calnevio.store.runtime.viewmodel.TabFeatureViewModel;
import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.viewcomponent.PrefUtils;
import net.calnevio.store.viewcomponent.TabPage;

public class TabQuickGameFragment extends BaseFragment implements TabPage {

    private static final String TAG = TabQuickGameFragment.class.getSimpleName();
    /**
     * Tab info from the arguments; onCreate, getTabType and getTabId dereference it without a null
     * check, so the arguments must carry it.
     */
    private CpkTabInfoWrap cpkTabInfo;
    private ImageView loadingView;
    private View emptyView;
    /**
     * Kept after the first initData, so later calls reuse the same LiveData instead of asking the
     * view model again.
     */
    private LiveData<LoadState> statusData;
    private androidx.lifecycle.Observer<LoadState> statusObserver;
    private PagingAdapter adapter;

    /**
     * With no item animator, lists submitted by the paging observer update the rows without change
     * animations.
     */
    private void disableItemAnimator(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }

    /**
     * The key matches the one parseArguments reads and onSaveInstanceState writes.
     */
    public static TabQuickGameFragment newInstance(CpkTabInfoWrap cpkTabInfoWrap) {
        TabQuickGameFragment fragment = new TabQuickGameFragment();
        Bundle args = new Bundle();
        args.putParcelable("key.data", cpkTabInfoWrap);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created once and cached, so every observe call in initData passes the same instance;
     * LiveData ignores re-observing an observer with the owner it already has, so toasts are not
     * duplicated.
     */
    public androidx.lifecycle.Observer<LoadState> getStatusObserver() {
        if (statusObserver == null) {
            statusObserver = new androidx.lifecycle.Observer<LoadState>() {
                @Override
                public void onChanged(LoadState loadState) {
                    // A login requirement only hides the empty view and shows no toast.
                    if (loadState == LoadState.LOGIN_REQUIRE) {
                        if (emptyView.getVisibility() == View.VISIBLE) {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else if (loadState == LoadState.REFRESH_FAIL) {
                        ToastUtils.show(AppContext.getApplication(),
                                LocaleManager.getLocalizedContext().getString(R.string.refresh_failed), Toast.LENGTH_SHORT);
                    } else if (loadState == LoadState.REFRESH_SUCCESS) {
                        if (emptyView.getVisibility() == View.VISIBLE) {
                            emptyView.setVisibility(View.GONE);
                        }
                        ToastUtils.show(AppContext.getApplication(),
                                LocaleManager.getLocalizedContext().getString(R.string.refresh_success), Toast.LENGTH_SHORT);
                    }
                    // Every state but LOADING_INIT, failures included, sets the loaded flag, so a
                    // failed refresh still counts as loaded.
                    if (loadState != LoadState.LOADING_INIT) {
                        PrefUtils.putBoolean(AppContext.getApplication(), PrefKeys.KEY_QUICK_GAME_LOADED, true);
                    }
                }
            };
        }
        return statusObserver;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the parent is any fragment other than
        // GameTabsFragment; with no parent the tab never refreshes on start.
        GameTabsFragment parent = (GameTabsFragment) getParentFragment();
        if (parent == null) {
            cpkTabInfo.refresh = false;
        } else {
            cpkTabInfo.refresh = parent.needRefresh;
            // Reset after reading, so the parent's refresh request is consumed here and a later
            // child sees false unless the parent sets it again.
            parent.needRefresh = false;
        }
        // The game type is forced to "1", whatever the arguments carried.
        cpkTabInfo.gameType = "1";
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        cpkTabInfo = arguments.getParcelable("key.data");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_quick_game;
    }

    @Override
    protected void initView(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager linearLayoutManager =
                new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        disableItemAnimator(recyclerView);
        // Every position takes all 3 spans, so the grid lays out one item per row; position 7, for
        // example, still gets 3 spans.
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3;
            }
        });

        // Items match when their data are equal by Objects.equals (two nulls match), and matched
        // items count as changed only when their type differs.
        adapter = new PagingAdapter(this, new androidx.recyclerview.widget.DiffUtil.ItemCallback<WrapData<?>>() {
            @Override
            public boolean areItemsTheSame(WrapData<?> oldItem, WrapData<?> newItem) {
                return java.util.Objects.equals(oldItem.data, newItem.data);
            }

            @Override
            public boolean areContentsTheSame(WrapData<?> oldItem, WrapData<?> newItem) {
                return oldItem.type == newItem.type;
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The retry action looks up the view model when it runs and invokes the listing's
                // retry, so it uses whichever listing the view model holds at that moment.
                ViewModels.of(TabQuickGameFragment.this).get(TabFeatureViewModel.class).getListing().retry.run();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Tab info goes to the view model before getListing is called below.
        ViewModels.of(this).get(TabFeatureViewModel.class).setTabInfo(cpkTabInfo);

        TabFeatureViewModel tabFeatureViewModel = ViewModels.of(this).get(TabFeatureViewModel.class);
        Listing tabRepo = tabFeatureViewModel.getListing();
        // Bound to the view lifecycle, so this observer is removed when the view is destroyed.
        tabRepo.pagedList.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<PagedList<WrapData<?>>>() {
            @Override
            public void onChanged(PagedList<WrapData<?>> pagedList) {
                adapter.submitList(pagedList);
            }
        });

        if (statusData == null) {
            statusData = tabFeatureViewModel.getRefreshState();
        }
        // Observed with the fragment itself as owner, unlike the other two observers, so this
        // registration outlives view re-creation.
        statusData.observe(this, getStatusObserver());

        tabRepo.loadState.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                // The first state other than LOADING_INIT hides the loading spinner, and nothing
                // here shows it again.
                if (loadState != LoadState.LOADING_INIT) {
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
                // Both LOAD_INIT_FAIL and NO_DATA show the empty view; every other state,
                // LOADING_INIT included, hides it.
                if (loadState == LoadState.LOAD_INIT_FAIL) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (loadState == LoadState.NO_DATA) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                adapter.setLoadState(loadState);
            }
        });
    }

    @Override
    protected void initStat() {
        // Page-show statistics come from the Stat inner class below, tied to this fragment's
        // lifecycle.
        LifecycleStat.registerObserver(this, new Stat(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The refresh and gameType values set in onCreate are saved along with the rest.
        outState.putParcelable("key.data", cpkTabInfo);
    }

    @Override
    public String getTabType() {
        return cpkTabInfo.type;
    }

    @Override
    public String getTabId() {
        // String concatenation turns the id into the tab id string.
        return cpkTabInfo.id + "";
    }

    private class Stat extends LifecycleStat {
        public Stat(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
            super(lifecycleOwner);
        }

        @Override
        public void fillPageShow(EventBuilder builder) {
            // Without tab info nothing is added to the builder.
            if (cpkTabInfo == null) {
                return;
            }
            // abTest is reported under "reason" and algo_info under "exprId2".
            builder.put("reason", cpkTabInfo.abTest).put("exprId2",
                    cpkTabInfo.algo_info);
        }
    }
}
