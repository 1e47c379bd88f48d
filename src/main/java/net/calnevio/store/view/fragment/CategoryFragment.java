/*
 * Shows a tab list of categories from CategoryTitlesViewModel, with one child fragment per
 * category in fl_content. initView sets up the loading, failure and no-data views and the tab
 * RecyclerView; bindData observes titles, load status and scroll position. Each titles update
 * picks the category to show, preferring the id read under OLD_FRAGMENT_ID. showCategory then
 * swaps child fragments tagged category_<id>, hiding them rather than removing them. The current
 * category is also saved in instance state as key.data and read back in parseArguments.
 */
package net.calnevio.store.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BaseStatFragment;

import java.util.List;

import list.ListItem;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewmodel.CategoryTitlesViewModel;
import net.calnevio.store.widget.CenterLayoutManager;
import viewmodel.ViewModels;
import app.storage.KvStores;

public class CategoryFragment extends BaseStatFragment implements View.OnClickListener {
    /**
     * Category whose child fragment is currently shown; null until the first showCategory call or
     * a restored state.
     */
    private CategoryTitle category;
    private RecyclerView recyclerView;
    private View loadFailedView;
    private View loadingView;
    private View noDataView;

    private AhaListAdapter tabAdapter;

    private Fragment createCategoryFragment(CategoryTitle data) {
        return CategoryFragment2.newInstance(data);
    }

    /**
     * Tag that names a category's child fragment, so it can be found again on later switches; for
     * example, id 12 gives category_12.
     */
    private static String fragmentTag(int id) {
        return "category_" + id;
    }

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Returns the category whose id is oldId, or the first one when none matches. list must be
     * non-empty, and each item's data must be a DataWrapper around a CategoryTitle. Example: with
     * ids 5, 7, 9 and oldId 9, position is 2 and that index is written into every item's
     * shareMenuSelectedPosition. With oldId -1, position stays 0 and the first category is
     * returned.
     */
    private CategoryTitle selectCategory(List<ListItem<?>> list, int oldId) {
        CategoryTitle first = null;
        int position = 0;
        CategoryTitle temp = null;
        for (int i = 0; i < list.size(); i++) {
            CategoryTitle data = (CategoryTitle) ((DataWrapper) list.get(i).data).getData();
            if (i == 0) {
                first = data;
            }
            if (data.id == oldId) {
                position = i;
                temp = data;
                break;
            }
        }
        for (ListItem<?> item : list) {
            CategoryTitle data = (CategoryTitle) ((DataWrapper) item.data).getData();
            if (data.shareMenuSelectedPosition != null) {
                data.shareMenuSelectedPosition.position = position;
            }
        }

        // Falling back to the first category also sets its position to 1 and records a Click event
        // with header index 1.
        if (temp == null) {
            // 默认选择第一个
            temp = first;
            temp.position = 1;
            EventClientProvider.getClient().newEvent().setAction("Click").attachTo(this).convertWith(first).getHeaderElement().setIndex(1).buildEvent();
        }
        return temp;
    }

    private void initTabs(View root) {
        recyclerView = root.findViewById(R.id.recycler_view_tab);
        root.findViewById(R.id.fl_loading).setBackgroundResource(R.color.instant_page_bg_color2);
        recyclerView.setLayoutManager(new CenterLayoutManager(getContext()));
        recyclerView.setAdapter(tabAdapter = new AhaListAdapter(this, null));
    }


    @Override
    public void bindData() {
        CategoryTitlesViewModel viewModel = ViewModels.of(this).get(CategoryTitlesViewModel.class);
        viewModel.getTitles().observe(this, new Observer<List<ListItem<?>>>() {
            @Override
            public void onChanged(List<ListItem<?>> data) {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                // An empty list is shown as a load failure, not as no data.
                if (data.isEmpty()) {
                    loadFailedView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    if (noDataView.getVisibility() == View.VISIBLE) {
                        noDataView.setVisibility(View.GONE);
                    }
                    if (loadFailedView.getVisibility() == View.VISIBLE) {
                        loadFailedView.setVisibility(View.GONE);
                    }
                    recyclerView.setVisibility(View.VISIBLE);

                    //恢复上次选中的分类
                    int oldId = KvStore.getInt("OLD_FRAGMENT_ID", -1);
                    // Selection runs before setItems, so the items already carry the updated
                    // selected position when they reach the adapter.
                    CategoryTitle temp = selectCategory(data, oldId);
                    tabAdapter.setItems(data);
                    // With no current category, -1 tells showCategory that no old fragment is
                    // known. With a current one, showCategory returns early if the choice has not
                    // changed.
                    if (category == null) {
                        showCategory(-1, temp);
                    } else {
                        showCategory(category.id, temp);
                    }
                }
            }
        });
        viewModel.getLoadStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus status) {
                if (status == LoadStatus.LOAD_INIT_FAIL || status == LoadStatus.NO_NET) {
                    loadFailedView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        });

        // Scroll requests from the view model move the tab list; null values are ignored and
        // scroll errors are dropped.
        viewModel.getScrollPosition().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                try {
                    recyclerView.smoothScrollToPosition(integer);
                } catch (Exception ignored) {

                }
            }
        });
    }


    public int getCurrentCategoryId() {
        if (category == null) {
            return -1;
        }
        return category.id;
    }

    /**
     * Does nothing before initView has created the adapter, for a null target, or when the target
     * is already the shown category.
     */
    public void showCategory(int oldId, CategoryTitle to) {
        if (tabAdapter == null) {
            return;
        }
        if (to == null) {
            return;
        }
        if (oldId == to.id) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        Fragment now = null;
        if (oldId != -1) {
            now = fm.findFragmentByTag(fragmentTag(oldId));
        }
        String tag = fragmentTag(to.id);
        Fragment f = fm.findFragmentByTag(tag);
        FragmentTransaction tr = fm.beginTransaction();
        // If the old fragment cannot be found by its tag, every child fragment is hidden and
        // capped at STARTED, so none stays resumed behind the new one.
        if (now == null) {
            List<Fragment> fragments = fm.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                tr.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
                tr.hide(fragment);
            }
        } else {
            tr.setMaxLifecycle(now, Lifecycle.State.STARTED);
            tr.hide(now);
        }

        // A category shown before is reused from the fragment manager and allowed to resume;
        // otherwise a new child fragment is added.
        if (f == null) {
            f = createCategoryFragment(to);
            tr.add(R.id.fl_content, f, tag);
        } else {
            tr.setMaxLifecycle(f, Lifecycle.State.RESUMED);
            tr.show(f);
        }
        // commitAllowingStateLoss lets the switch happen even after state was saved, though the
        // transaction may then be lost on restore. category is updated at once, even though the
        // commit is carried out later.
        tr.commitAllowingStateLoss();
        category = to;
    }


    @Override
    public boolean parseArguments(Bundle dstState, Bundle restoreState) {
        // Returns true when there is no state bundle. Otherwise a category in restoreState wins
        // over one in dstState, and false is returned.
        if (dstState == null) {
            return true;
        }
        CategoryTitle data;
        if (restoreState == null) {
            data = dstState.getParcelable("key.data");
        } else {
            data = restoreState.getParcelable("key.data");
        }
        if (data != null) {
            category = data;
        }

        return false;
    }

    @Override
    public void initView(View view) {
        loadingView = view.findViewById(R.id.fl_loading);
        loadingView.setVisibility(View.VISIBLE);

        loadFailedView = view.findViewById(R.id.fl_load_failed);
        loadFailedView.setVisibility(View.GONE);

        noDataView = view.findViewById(R.id.ll_no_data);
        loadFailedView.findViewById(R.id.retry).setOnClickListener(this);

        noDataView.setVisibility(View.GONE);

        initTabs(view);
    }

    @Override
    public void onClick(View view) {
        // Retry shows the loading view and asks the view model to reload; the observers then hide
        // it again.
        if (view.getId() == R.id.retry) {
            loadingView.setVisibility(View.VISIBLE);
            loadFailedView.setVisibility(View.GONE);
            if (noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
            ViewModels.of(this).get(CategoryTitlesViewModel.class).reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 保存当前选中的分类
        KvStores.defaultStore().encode("OLD_FRAGMENT_ID", getCurrentCategoryId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under key.data so that parseArguments can read it back on recreation.
        outState.putParcelable("key.data", category);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.fragment_categories;
    }

    @Override
    public String getAlias() {
        return "Category";
    }
}
