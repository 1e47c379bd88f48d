/*
 * Shows a category page. onCreate takes the starting category id from the intent or saved state
 * and records it in KvStore. initViews sets up the toolbar, the search and my-games buttons, the
 * category list and a download-count badge. observeCategories then fills the list and shows the
 * fragment for the category id the view model reports. Each category fragment is tagged
 * "category_" plus its id and kept in the fragment manager, and the one not shown is hidden and
 * capped at STARTED. currentFragmentId is saved in outState and written to KvStore on create and
 * destroy.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.bean.DataNotify;
import com.transsion.aha.viewholder.bean.WrapData;

import java.util.List;

import network.NetworkMonitor;
import common.core.lib.route.navigation.Navigator;
import net.calnevio.store.thread.ThreadUtils;
import common.core.lib.viewmodel.CategoryViewModel;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.CategoryAdapter;
import net.calnevio.store.ahacomponent.KvStore;
import net.calnevio.store.ahacomponent.download.DownloadCounter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.widget.LightningImageView;
import net.calnevio.store.datamanager.bean.CategoryTitle;
import net.calnevio.store.view.fragment.CategoryFragment2;

public class NewCategoryActivity extends BaseActivity implements View.OnClickListener {
    private TextView myDownloadsText;
    private LightningImageView loadingView;
    private LinearLayout noNetworkView;
    private LinearLayout contentView;
    private CategoryAdapter adapter;
    private int currentFragmentId = -1;

    private void initViews() {
        final Intent intent = getIntent();
        String pageName = intent.getStringExtra("key.data");
        Toolbar tool_bar = findViewById(R.id.tool_bar);
        setupToolbar(tool_bar);
        setToolbarTitle(pageName);
        ImageView ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(this);
        ImageView ivMyGames = (ImageView) findViewById(R.id.my_games);
        ivMyGames.setOnClickListener(this);

        myDownloadsText = (TextView) findViewById(R.id.tv_my_downs);

        loadingView = (LightningImageView) findViewById(R.id.loading);
        noNetworkView = (LinearLayout) findViewById(R.id.ll_no_network);
        contentView = (LinearLayout) findViewById(R.id.ll_content);

        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with no data; each category update replaces its contents.
        adapter = new CategoryAdapter(this, null);
        rv.setAdapter(adapter);

        observeDownloadCount();
    }

    /**
     * Observes the categories.
     */
    private void observeCategories() {
        // show loading view
        loadingView.setVisibility(View.VISIBLE);
        //create VM
        CategoryViewModel viewModel = ViewModels.of(this).get(CategoryViewModel.class);

        viewModel.getCategories().observe(this, new Observer<Pair<Integer, List<WrapData<?>>>>() {
            @Override
            public void onChanged(Pair<Integer, List<WrapData<?>>> pair) {
                // A null result switches to the no-network view only when getNetType returns -1;
                // otherwise the loading view stays as it is.
                if (pair == null) {
                    if (NetworkMonitor.getNetType() == -1) {
                        loadingView.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        noNetworkView.setVisibility(View.VISIBLE);
                    }

                    return;
                }

                // pair.second feeds the list and pair.first names the category to show;
                // switchFragment then updates currentFragmentId.
                adapter.update(new DataNotify(pair.second));
                switchFragment(currentFragmentId, pair.first);
            }
        });
    }

    private static String fragmentTag(int id) {
        return "category_" + id;
    }

    private void observeDownloadCount() {
        DownloadCounter.getCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null count is treated as 0, which hides the badge.
                if (integer == null) {
                    integer = 0;
                }
                if (integer > 0) {
                    myDownloadsText.setVisibility(View.VISIBLE);
                    final int finalInteger = integer;
                    // The badge becomes visible at once, but its number is set 300 ms later
                    // through ThreadUtils.
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myDownloadsText.setText(String.valueOf(finalInteger));
                        }
                    }, 300L);
                } else {
                    myDownloadsText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Example: switching from 3 to 5 hides "category_3" and caps it at STARTED. It then adds
     * "category_5" if absent, or shows and resumes it if it exists. When both ids are equal, the
     * same fragment is hidden and shown again in one transaction.
     */
    public void switchFragment(int oldId, int newId) {
        // The guard skips switching until initViews has created the adapter.
        if (adapter == null)
            return;

        FragmentManager fm = getSupportFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag(fragmentTag(oldId));
        final String newTag = fragmentTag(newId);
        Fragment newFragment = fm.findFragmentByTag(newTag);

        final FragmentTransaction trans = fm.beginTransaction();
        if (oldFragment != null) {
            trans.setMaxLifecycle(oldFragment, Lifecycle.State.STARTED);
            trans.hide(oldFragment);
        }
        if (newFragment == null) {
            trans.add(R.id.fragment_container, CategoryFragment2.newInstance(new CategoryTitle(newId, null)), newTag);
        } else {
            trans.setMaxLifecycle(newFragment, Lifecycle.State.RESUMED);
            trans.show(newFragment);
        }

        // commitAllowingStateLoss lets the switch run even after onSaveInstanceState, where
        // commit() would throw; a switch made then may be lost if the activity is restored.
        trans.commitAllowingStateLoss();
        // The id updates at once although the transaction runs later, so the next switch finds the
        // old fragment by this tag.
        currentFragmentId = newId;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_search:
                new Navigator(this).start(SearchActivity.class);
                break;
            case R.id.my_games:
                new Navigator(this).start(PlayedGamesActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);
        // A fresh start reads the id from the intent and a restore reads it from the saved bundle;
        // both default to -1.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            currentFragmentId = intent.getIntExtra("key.data", -1);
            KvStore.putInt("OLD_FRAGMENT_ID", currentFragmentId);
        } else {
            currentFragmentId = savedInstanceState.getInt("key.data", -1);
            KvStore.putInt("OLD_FRAGMENT_ID", currentFragmentId);
        }

        // observeCategories must follow initViews because it uses loadingView and the adapter.
        initViews();
        observeCategories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last shown id is stored again so it outlives this activity.
        KvStore.putInt("OLD_FRAGMENT_ID", currentFragmentId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity starts on the same category.
        outState.putInt("key.data", currentFragmentId);
    }

    public int getCurrentFragmentId() {
        return currentFragmentId;
    }
}
