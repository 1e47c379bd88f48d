/*
 * Shows one moments group: a collapsing header built from the group's data, a tab fragment for its
 * content, and a post button. The group source comes from saved state or the intent, and the page
 * closes when it has no group name. Otherwise onCreate sets up the views, observes the group from
 * GroupViewModel to rebuild the header and title on each update, and records the source through
 * GroupTabRecorder. Scrolling the app bar blends the header and toolbar color and fades the title
 * in. The post button leads to a login dialog or to the post editor.
 */
package net.calnevio.store.moments.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Collections;

import shared.app.core.report.EventReporter;
import common.base.lib.router.PageRouter;
import net.calnevio.store.util.DisplayUtils;
import net.calnevio.store.util.WindowUtil;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.ahacomponent.view.HolderFactory;
import viewmodel.ViewModels;
import app.context.AppContext;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.view.activity.LoginDialogActivity;
import net.calnevio.store.moments.MomentsColors;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.bean.GroupTabSource;
import net.calnevio.store.moments.bean.MomentsGroup;
import net.calnevio.store.moments.helper.ColorUtil;
import net.calnevio.store.moments.page.group.GroupTabFragment;
import net.calnevio.store.moments.repo.GroupTabRecorder;
import net.calnevio.store.moments.view.vh.GroupHeaderHolder;
import net.calnevio.store.moments.viewmodel.GroupViewModel;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.viewcomponent.ViewContext;

import ui.list.adapter.core.HolderHost;
import ui.list.adapter.core.ItemTypes;
import ui.list.adapter.core.factory.HolderWrapper;
import ui.list.adapter.core.listener.ItemListener;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup contentContainer;
    private GroupHeaderHolder headerHolder;
    /**
     * Source read at creation. Its id, name and url fields supply groupName, iconLink and alias,
     * and it is saved back for recreation.
     */
    GroupTabSource tabSource;
    private String groupName;
    private String iconLink;
    private String alias;
    private ImageView postButton;
    /**
     * Set and cleared within one onClick call, so it only stops a click from re-entering while
     * that call runs.
     */
    private boolean posting = false;

    /**
     * Rebuilds the header on every group update: the old holder's view is removed and cleared,
     * then a new header holder is created, added to the container and bound.
     */
    private void bindGroup(MomentsGroup group) {
        // Status 1 shows the post button; any other status hides it.
        if (group.status == 1) {
            postButton.setVisibility(View.VISIBLE);
        } else {
            postButton.setVisibility(View.GONE);
        }
        // Minimal host for the standalone header: this activity as lifecycle owner and context,
        // position 0, no shared view pool, and an item listener that ignores actions.
        HolderHost config = new HolderHost() {
            @Override
            public LifecycleOwner getLifecycleOwner() {
                return GroupDetailActivity.this;
            }

            @Override
            public ViewContext getContext() {
                return GroupDetailActivity.this;
            }

            @Override
            public int getPosition(RecyclerView.ViewHolder holder) {
                return 0;
            }

            @Override
            public RecyclerView.RecycledViewPool getViewPool() {
                return null;
            }

            @Override
            public ItemListener getItemListener() {
                return new ItemListener() {
                    @Override
                    public void onItemAction(int position, Object data) {

                    }
                };
            }
        };
        // Removing the previous holder keeps exactly one header in the container when the group
        // updates again.
        if (headerHolder != null) {
            View view = headerHolder.itemView;
            contentContainer.removeView(view);
            headerHolder.clear();
        }
        headerHolder = (GroupHeaderHolder) HolderWrapper.create(HolderFactory.get(), ItemTypes.GROUP_HEADER).holder;
        View view = headerHolder.itemView;
        contentContainer.addView(view);
        headerHolder.bind(config, getPageName(), group, Collections.emptyList());
    }

    /**
     * Returns 0 before the first group arrives, which holds the color blend ratio at 0.
     */
    private int headerHeight() {
        if (headerHolder == null) {
            return 0;
        }
        return headerHolder.getHeight();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(MomentsIds.groupToolbar);
        toolbar.setTitle("");
        setupToolbar(toolbar);
        getTitleView().setAlpha(0f);
        postButton = findViewById(MomentsIds.postButton);
        postButton.setOnClickListener(this);
        final View header = findViewById(MomentsIds.headerView);
        // The header placeholder takes the status bar height, because onCreate makes the status
        // bar transparent.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(AppContext.getApplication());
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = statusBarHeight;
        header.setLayoutParams(params);
        contentContainer = findViewById(MomentsIds.contentContainer);
        AppBarLayout appBar = findViewById(MomentsIds.appBar);
        // Distance over which the title fades in: 68dp in pixels, e.g. 204 px at density 3.
        final int collapseDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68, AppContext.getResources2().getDisplayMetrics());
        final Toolbar finalToolbar = toolbar;
        // Blends the header and toolbar colour and fades the title in as the app bar collapses
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private int toolbarHeight;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The toolbar height is cached from the first callback that sees a measured value;
                // a zero height is read again next time.
                if (toolbarHeight <= 0) {
                    toolbarHeight = finalToolbar.getHeight();
                }
                // The color blend runs over header height minus toolbar height. E.g. header 300,
                // toolbar 100 and offset -50 give a span of 200 and a ratio of 0.25; from offset
                // 200 on, the ratio is capped at 1. A zero span keeps the ratio at 0 and avoids
                // dividing by zero.
                int changeDistance = headerHeight() - toolbarHeight;
                changeDistance = Math.max(changeDistance, 0);
                int off = Math.abs(i);
                float ratio = changeDistance == 0 ? 0 : 1.0F * off / changeDistance;
                ratio = Math.min(ratio, 1.0F);
                int blendColor = ColorUtil.blend(getResources().getColor(MomentsColors.primaryColor), ratio);
                header.setBackgroundColor(blendColor);
                finalToolbar.setBackgroundColor(blendColor);
                // distance is how far the bar still is from fully collapsed. Within the last
                // collapseDistance, the title alpha rises linearly to 1; e.g. collapseDistance 204
                // with 51 px left gives alpha 0.75.
                int distance = appBarLayout.getTotalScrollRange() - off;
                if (distance < collapseDistance) {
                    float titleAlpha = 1.0F - (1.0F * distance / collapseDistance);
                    getTitleView().setAlpha(titleAlpha);
                } else {
                    getTitleView().setAlpha(0);
                }
            }
        });
        // The fragment is looked up by its class-name tag first, so a recreated activity reuses
        // the restored fragment instead of building a new one.
        FragmentManager fm = getSupportFragmentManager();
        String name = GroupTabFragment.class.getCanonicalName();
        Fragment fg = fm.findFragmentByTag(name);
        if (fg == null) {
            // A new source is built from the fields read in onCreate, with source type 0.
            GroupTabSource source = new GroupTabSource();
            source.sourceType = 0;
            source.sourceId = groupName;
            source.sourceName = iconLink;
            source.sourceUrl = alias;
            fg = GroupTabFragment.newInstance(source);
        }
        fm.beginTransaction()
                .replace(MomentsIds.fragmentContainer, fg, name)
                .commit();
    }

    private void observeGroup() {
        // Each emission rebinds the header and sets the title to the group's alias.
        ViewModels.of(this).get(GroupViewModel.class).loadGroup(groupName).observe(this, new Observer<MomentsGroup>() {
            @Override
            public void onChanged(MomentsGroup group) {
                bindGroup(group);
                setTitleText(group.alias);
            }
        });
    }

    private Parcelable readSource(Bundle bundle) {
        // Reads the Parcelable under the same key onSaveInstanceState writes; onCreate casts it to
        // GroupTabSource.
        return bundle == null ? null : bundle.getParcelable("key.data");
    }

    private void recordSource(GroupTabSource tabSource) {
        GroupTabRecorder.record(tabSource);
    }

    /**
     * Users who are not logged in get the login dialog, carrying the event, and go no further.
     * Logged-in users get a momentsPost URI under the app scheme, with each non-empty argument
     * added as a query parameter; tag goes in as content and iconLink as iconPictureLink. E.g.
     * with only groupName g and alias a set, the URI ends in momentsPost?groupName=g&alias=a.
     */
    public static void openPostEditor(Event event, ViewContext context, String groupName, String iconLink, String alias, String tag) {
        if (!LoginRepository.isLoggedIn(LoginRepository.getLoggedInUser())) {
            new PageRouter.LoginDialogRequest(context).withEvent(event).startActivity(LoginDialogActivity.class);
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(AppContext.getScheme())
                .authority("momentsPost");
        if (!TextUtils.isEmpty(groupName)) {
            builder.appendQueryParameter("groupName", groupName);
        }
        if (!TextUtils.isEmpty(iconLink)) {
            builder.appendQueryParameter("iconPictureLink", iconLink);
        }
        if (!TextUtils.isEmpty(alias)) {
            builder.appendQueryParameter("alias", alias);
        }
        if (!TextUtils.isEmpty(tag)) {
            builder.appendQueryParameter("content", tag);
        }
        Uri uri = builder.build();
        new PageRouter.LoginDialogRequest(context).withEvent(event).openUri(uri);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MomentsIds.postButton) {
            if (posting) return;
            posting = true;
            // Builds a Post button click event attached to this page and passes it on with the
            // editor request.
            net.calnevio.store.eventcore.Event cEvent = EventReporter.getInstance().newEvent()
                    .getHeaderElement().setType("Button").getBuilder()
                    .setActionName("Post")
                    .attachTo(this)
                    .buildEvent();
            openPostEditor(cEvent, this, groupName, iconLink, alias, null);
            posting = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent extras; both are read under the key key.data.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        tabSource = (GroupTabSource) readSource(bundle);
        // A missing source leaves groupName null, and the check below then closes the page.
        if (tabSource != null) {
            groupName = tabSource.sourceId;
            iconLink = tabSource.sourceName;
            alias = tabSource.sourceUrl;
        }
        if (TextUtils.isEmpty(groupName)) {
            onBackPressed();
            return;
        }
        // The status bar is made transparent before the layout is set; initViews sizes the header
        // placeholder to cover it.
        WindowUtil.setStatusBarTransparent(getWindow());
        setContentView(MomentsLayouts.groupDetailLayout);
        initViews();
        observeGroup();
        // The source is recorded only after the group name has passed the check.
        recordSource(tabSource);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key.data", tabSource);
    }

    @Override
    public String getPageId() {
        return groupName == null ? null : groupName;
    }
}
