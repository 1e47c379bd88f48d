package net.calnevio.store.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import net.calnevio.store.statistics.StatisticsManager;
import app.route.RouteRequest;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.PagedListArgument;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.moments.view.vh.DownloadViewBinder;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.viewcomponent.ResourceHelper;

/**
 * Shows a toolbar and a download count, then immediately opens another screen. The target comes
 * from the resource id when one is present, otherwise from the deep link.
 */
@Deprecated
public class PagedListActivity extends BaseActivity implements View.OnClickListener {
    private TextView downloadsView;
    private PagedListArgument argument;

    /**
     * On recreation the saved copy takes precedence over the intent. It is saved again under the
     * same key.
     */
    private void readArguments(Intent intent, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            argument = intent.getParcelableExtra("key.data");
        } else {
            argument = savedInstanceState.getParcelable("key.data");
        }
    }

    private void initViews() {
        setupToolbar((Toolbar) findViewById(R.id.tool_bar));
        // An empty or null title falls back to the default toolbar title.
        setToolbarTitle(TextUtils.isEmpty(argument.title) ? getString(R.string.app_toolbar_title) : argument.title);
        ((ImageView) findViewById(R.id.my_games)).setOnClickListener(this);
        downloadsView = (TextView) findViewById(R.id.tv_my_downs);
        updateDownloadCount();
    }

    private void updateDownloadCount() {
        DownloadViewBinder.bindDownloadCount(this, downloadsView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_games) {
            CEvent event = StatisticsManager.getInstance().newEvent()
                    .setPage(this)
                    .setElement("Button")
                    .target("MyGames")
                    .setLabel("MyGames")
                    .report();
            new RouteRequest.LoginDialogRequest(this)
                    .from(event)
                    .start(PlayedGamesActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getIntent(), savedInstanceState);
        final PagedListArgument pendingArgument = argument;
        if (pendingArgument != null) {
            final Integer id = pendingArgument.id;
            final String deepLink = pendingArgument.deepLink;
            // Either an id or a non-empty deep link is required; without one the activity finishes
            // with no content. When both are present, the id is used.
            if (id == null && TextUtils.isEmpty(deepLink)) {
                finish();
            } else {
                setContentView(R.layout.activity_topic_list);
                initViews();
                final Intent intent = getIntent();
                // The calling source and parcelableData are passed on to the screen that is
                // started.
                common.base.core.router.Router.LoginDialogRequest loginRequest = new RouteRequest.LoginDialogRequest(this)
                        .from(intent.getParcelableExtra("extra.calling.source"))
                        .withExtra(argument.parcelableData);
                if (id != null) {
                    loginRequest.start(ResourceHelper.getTargetClass(id));
                } else {
                    loginRequest.startUrl(deepLink);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", argument);
    }
}
