/*
 * Shows a paged list screen described by a PagedListArgument. On recreation the argument is read
 * from the saved state, otherwise from the launching Intent, and in both cases under "key.data".
 * Without an argument the activity finishes at once. With one, it sets a toolbar title, adds a
 * PagedListFragment unless one with its tag already exists, shows a live download-count badge and
 * opens the played-games screen from the my_games button.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import net.calnevio.store.R;
import shared.app.core.report.EventReporter;
import common.core.lib.route.navigation.Navigator;
import net.calnevio.store.ahacomponent.download.DownloadCounter;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.PagedListArgument;
import net.calnevio.store.view.fragment.PagedListFragment;

public class PagedListListActivity extends BaseActivity implements View.OnClickListener {

    private PagedListArgument pagedArgument;
    private TextView downloadCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArgument(getIntent(), savedInstanceState);
        if (pagedArgument != null) {
            setContentView(R.layout.activity_topic_list);
            initViews();
            FragmentManager fm = getSupportFragmentManager();
            String tag = PagedListFragment.class.getCanonicalName();
            // After recreation the fragment manager restores the fragment under this tag, so
            // adding again would stack a second copy.
            if (fm.findFragmentByTag(tag) == null) {
                PagedListFragment fragment = PagedListFragment.newInstance(pagedArgument);
                fm.beginTransaction().add(R.id.fragment_container, fragment, tag).commit();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key readArgument reads, so a recreated activity takes the argument
        // from here instead of the Intent.
        outState.putParcelable("key.data", pagedArgument);
    }

    private void initViews() {
        Toolbar toolBar = findViewById(R.id.tool_bar);
        setupToolbar(toolBar);
        // A null or empty title falls back to app_toolbar_title.
        setToolbarTitle(TextUtils.isEmpty(pagedArgument.title) ? getString(R.string.app_toolbar_title) : pagedArgument.title);

        findViewById(R.id.my_games).setOnClickListener(this);
        downloadCountView = findViewById(R.id.tv_my_downs);
        observeDownloadCount();
    }

    private void readArgument(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            pagedArgument = intent.getParcelableExtra("key.data");
        } else {
            pagedArgument = savedInstanceState.getParcelable("key.data");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_games) {
            new Navigator(this).start(PlayedGamesActivity.class);
            EventReporter.getInstance().newEvent().setActionName("Button").getHeaderElement().setName("MyGames").getBuilder().attachTo(this).buildEvent();
        }
    }

    private void observeDownloadCount() {
        DownloadCounter.getCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null count counts as 0. The badge shows only for positive counts, so 3
                // displays "3" while 0 hides it.
                int count = integer == null ? 0 : integer;
                if (count > 0) {
                    downloadCountView.setVisibility(View.VISIBLE);
                    downloadCountView.setText(String.valueOf(count));
                } else {
                    downloadCountView.setVisibility(View.GONE);
                }
            }
        });
    }

}
