/*
 * Builds the lobby's tab pager from the server's category list: loadData fetches the titles on a
 * worker thread, turns each into a tab record, and hands the list back to the main thread, where a
 * state pager adapter makes one game-list fragment per tab and the tab strip shows their names.
 */
package net.calnevio.store.runtime.view.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.CategoryApi;
import app.net.result.BaseResponse2;
import net.calnevio.store.ahacomponent.view.BaseFragment;
import net.calnevio.store.bean.CategoryTitles;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.R;
import net.calnevio.store.runtime.bean.CpkTabInfoWrap;
import net.calnevio.store.thread.ThreadUtils;

/**
 * The quick-game tabs: one tab per game category of the server (ahaGames/category/titles), each a
 * TabQuickGameFragment of that category's games. needRefresh is handed to the next tab page made,
 * which then reports its reload.
 */
public class GameTabsFragment extends BaseFragment {
    public boolean needRefresh;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_tabs;
    }

    @Override
    protected void initView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        // Linking the strip to the pager here lets the tabs fill in from the adapter's page titles
        // once loadData sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void loadData() {
        ThreadUtils.execute(() -> {
            List<CpkTabInfoWrap> tabs = new ArrayList<>();
            try {
                // A blocking execute is used since this already runs off the main thread.
                retrofit2.Response<BaseResponse2<CategoryTitles>> response = HttpClientFactory.create(CategoryApi.class)
                        .getCategoryTitles(Collections.emptyMap()).execute();
                BaseResponse2<CategoryTitles> result = response.body();
                if (result != null) {
                    // The HTTP status is copied onto the body before the success check reads the
                    // result.
                    result.setHttpCode(response.code());
                }
                // A null body, an unsuccessful result or a missing list leaves tabs empty, so the
                // pager shows no pages.
                if (BaseResponse2.isSuccess(result) && result.getData() != null && result.getData().list != null) {
                    for (CategoryTitle title : result.getData().list) {
                        CpkTabInfoWrap tab = new CpkTabInfoWrap();
                        tab.id = title.id;
                        tab.name = title.name;
                        tab.algo_info = title.algo_info;
                        tab.type = String.valueOf(title.type);
                        tabs.add(tab);
                    }
                }
            } catch (Exception ignored) {
                // no tabs: the pager stays empty
            }
            // The adapter is set on the main thread, and only if the fragment is still added and
            // its view was made; otherwise the result is dropped.
            ThreadUtils.post(() -> {
                if (isAdded() && viewPager != null) {
                    viewPager.setAdapter(new TabsAdapter(this, tabs));
                }
            });
        });
    }

    private static class TabsAdapter extends FragmentStatePagerAdapter {
        private final List<CpkTabInfoWrap> tabs;

        TabsAdapter(Fragment host, List<CpkTabInfoWrap> tabs) {
            // The child fragments belong to this fragment, and only the visible tab is resumed, so
            // hidden tabs stay paused.
            super(host.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabs = tabs;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return TabQuickGameFragment.newInstance(tabs.get(position));
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }
    }
}
