/*
 * Hosts a titled screen that takes a PagedListArgument from the launch intent or from saved state
 * and closes at once unless the argument has a category id or an action. Otherwise it lays out a
 * toolbar and routes to that id or action through ActionRouter, passing the argument's extras. A
 * badge in the toolbar follows the DownloadCounter live count, and a toolbar button opens the
 * "myGames" route and logs a statistics event. The argument is saved under the same "key.data" key
 * it is read from, so a recreated activity keeps the same target.
 */
package net.calnevio.store.ahacomponent.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import platform.core.common.router.ActionRouter;

import net.calnevio.store.ahacomponent.LayoutResources;
import net.calnevio.store.ahacomponent.PagedListArgument;
import net.calnevio.store.ahacomponent.ResourceIds;
import net.calnevio.store.ahacomponent.StringResources;
import net.calnevio.store.ahacomponent.download.DownloadCounter;
import net.calnevio.store.statistics.frame.StatisticsTracker;

public class PagedListActivity extends BaseActivity implements View.OnClickListener {
    private PagedListArgument argument;
    private TextView myDownsView;

    /**
     * Saved state wins over the intent, so a recreated activity reuses the argument stored by
     * onSaveInstanceState and does not read the launch extras again. Either path may give null,
     * which onCreate checks.
     */
    private void loadArgument(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            argument = intent.getParcelableExtra("key.data");
        } else {
            argument = savedInstanceState.getParcelable("key.data");
        }
    }

    private void initViews() {
        setupToolbar((Toolbar) findViewById(ResourceIds.tool_bar));
        // Falls back to the app's default title when the argument's title is null or empty.
        setToolbarTitle(TextUtils.isEmpty(argument.title) ? getString(StringResources.app_toolbar_title) : argument.title);
        ((ImageView) findViewById(ResourceIds.my_games)).setOnClickListener(this);
        myDownsView = (TextView) findViewById(ResourceIds.tv_my_downs);
        // Must run after myDownsView is assigned, because the observer writes to it.
        observeDownloadCount();
    }

    private void observeDownloadCount() {
        // With this activity as the lifecycle owner, updates stop once it is destroyed. A null
        // count is treated as 0. For example, 3 shows the badge with "3", while 0 or null hides it
        // with GONE so that it takes no space.
        DownloadCounter.getCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    integer = 0;
                }
                if (integer > 0) {
                    myDownsView.setVisibility(View.VISIBLE);
                    myDownsView.setText(String.valueOf(integer));
                } else {
                    myDownsView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.my_games) {
            // Routes by the name "myGames" with no extra arguments, and the statistics event is
            // recorded after navigating.
            ActionRouter.navigate("myGames", this, null, null);
            StatisticsTracker.trackEvent(this, "MyGames", "Button");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        loadArgument(intent, savedInstanceState);
        // A missing argument, or one with neither a categoryId nor a non-empty action, closes the
        // activity before any layout is set. For example, categoryId null with action "" finishes,
        // while categoryId 5 routes by id even if an action is also present.
        if (argument != null) {
            Integer categoryId = argument.categoryId;
            String action = argument.action;
            if (categoryId == null && TextUtils.isEmpty(action)) {
                finish();
                return;
            }
            // initViews needs this layout to be set first, because it looks up the toolbar and
            // badge views by id.
            setContentView(LayoutResources.activity_topic_list);
            initViews();
            if (categoryId != null) {
                ActionRouter.navigateById(categoryId, this, null, argument.extras);
            } else {
                ActionRouter.navigate(action, this, null, argument.extras);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that loadArgument reads, so the argument survives recreation.
        outState.putParcelable("key.data", argument);
    }
}
