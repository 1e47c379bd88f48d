/*
 * Hosts the points centre page and chooses its content fragment by login state: an unregistered
 * fragment when there is no current points user, otherwise the user's points fragment. pageType
 * records what is shown: 0 before the first choice, 1 after a failed fragment transaction, 2 for
 * unregistered and 3 for a known user. It is saved and restored across recreation. On resume after
 * a pause, types 1 and 2 pick the fragment again, while other types refresh the current fragment's
 * view model. The page also sizes a status-bar spacer, opens the rules page in a half-screen web
 * view, and can queue a login dialog.
 */
package net.calnevio.store.lanrolix.view.activity;

import app.event.EventBuilder;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import web.H5Urls;

import app.account.UserManagerProxy;
import app.context.AppContext;
import app.feed.registry.PointsViewHolderSetup;
import app.login2.LoginManager;
import resources.ColorIds;
import app.resources2.ResourceIds;
import app.resources2.StringResourceIds;
import resources.ViewIds;
import app.route.RouteRequest;
import app.storage.KvStores;

import viewmodel.ViewModels;

import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.manager.LocaleManager;
import net.calnevio.store.ahacomponent.manager.ViewDialogAction;
import net.calnevio.store.ahacomponent.manager.ViewDialogDispatcher;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.ahacomponent.util.IntentUtil;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.repo.LoginRepository2;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.lanrolix.view.fragment.LanroLixFragment;
import net.calnevio.store.lanrolix.view.fragment.LanroLixUnregisteredFragment;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.lanrolix.widget.PointsUserHelper;
import net.calnevio.store.lanrolix.widget.ThrottledClickListener;
import net.calnevio.store.statistics.ActivityReporter;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DeviceUtil2;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.viewcomponent.ComponentHost;

/**
 * 积分中心的页面容器
 * 主要负责:
 * 1.根据登录状态创建不同类型的子fragment
 * 2.状态栏的設置
 */
public class LanroLixActivity extends BaseActivity {
    static {
        // The rows of the points centre's lists.
        PointsViewHolderSetup.registerAll();
    }

    /**
     * Set only by switchFragment; onResume reads it to find which fragment's view model to
     * refresh.
     */
    private Fragment currentFragment;
    private int pageType;
    private View statusBarView;
    private View statusBarContainerView;
    private View toolbarView;
    /**
     * Set in onPause and cleared in onResume, so the resume work is skipped on the first resume
     * after creation.
     */
    private boolean paused;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code and data are not checked; any return for request 1006 queues the login
        // dialog again.
        if(requestCode == 1006) {
            requestLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setStatusBarTransparent(getWindow());
        if(savedInstanceState != null) {
            // Restoring the type lets switchFragment skip a replace when the login state still
            // gives the same type.
            pageType = savedInstanceState.getInt("PageType");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Types 1 and 2 may change because the user logged in or a commit failed, so the
            // choice is made again. Type 3 keeps its fragment and only reloads its data.
            if (pageType == 1 || pageType == 2) {
                switchFragment();
            } else if (currentFragment != null) {
                // The view model is scoped to the fragment, so this reaches the same instance the
                // fragment uses.
                LanroLixViewModel centerViewModel = ViewModels.of(currentFragment).get(LanroLixViewModel.class);
                centerViewModel.refresh();

            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(pageType!=0) {
            outState.putInt("PageType", pageType);
        }
    }
    public void setHeaderTransparent(boolean isTransParent) {
        Resources resources = getResources();
        // In transparent mode, colour 0 is fully transparent black; otherwise the card background
        // colour is used for the spacer, the toolbar and the system status bar alike.
        int bg = resources.getColor(ColorIds.instant_card_bg_color2);

        statusBarContainerView.setBackgroundColor(isTransParent ? 0 : bg);
        toolbarView.setBackgroundColor(isTransParent ? 0 : bg);
        WindowUtil.setStatusBarColor(this, isTransParent ? 0 : bg);
    }

    private int getPageType() {
        // Any missing current user means unregistered (2); there is no separate failed state here.
        return PointsUserHelper.getCurrentUser() == null
                ? 2
                : 3;
    }

    public void switchFragment() {
        FragmentManager fm = getSupportFragmentManager();
        int pageType = getPageType();
        // The same type means the fragment already on screen is correct, so no transaction is
        // made.
        if (this.pageType == pageType) {
            return;
        }
        this.pageType = pageType;
        if (this.pageType == 2) {
            // When the login repository reports new user info, the page is checked again, so a
            // login while unregistered moves to type 3. The guard avoids fragment transactions on
            // a finishing or destroyed activity.
            LoginRepository.getInstance().observeUserInfo(this, new Observer<UserInfo>() {
                @Override
                public void onChanged(UserInfo t) {
                    if (!LanroLixActivity.this.isDestroyed() && !LanroLixActivity.this.isFinishing()) {
                        switchFragment();
                    }
                }
            });
            currentFragment = new LanroLixUnregisteredFragment();
        } else {
            LoginManager loginManager = UserManagerProxy.getInstance().getService();
            String userId = loginManager.getUserId();
            // An empty user id falls back to an id parsed from the login token.
            currentFragment = LanroLixFragment.newInstance(TextUtils.isEmpty(userId) ? LoginManager.parseJti(loginManager.getToken()) : userId);
        }

        try {
            // Exceptions from the transaction are ignored, and pageType is then set to 1 so that a
            // later call replaces the fragment again.
            fm.beginTransaction().replace(ViewIds.fl_container, currentFragment).commit();
        } catch (Exception e) {
            //ignore it!
            this.pageType = 1;
        }
    }

    @Override
    public void initData() {
        // The flag defaults to true, so the bind-type sync runs unless that key has been stored as
        // false.
        boolean b = KvStores.defaultStore().getBoolean("key.first.request.login.bind.type", true);
        if (b) {
            LoginManager loginManager = UserManagerProxy.getInstance().getService();
            loginManager.syncBindType(true);
        }
    }

    @Override
    public String getAlias() {
        return "CoinsCenter";
    }

    @Override
    public Object getLayoutId() {
        return ResourceIds.activity_points_center;
    }

    @Override
    public void initView(View contentView) {
        //让状态栏透明，activity把自己做的view放在下边
        statusBarContainerView = contentView.findViewById(ViewIds.view_status_bar);
        // The spacer's height is set to the real status bar height so content starts below the
        // transparent status bar set in onCreate.
        ViewGroup.LayoutParams layoutParams = statusBarContainerView.getLayoutParams();
        layoutParams.height = DeviceUtil2.getStatusBarHeight(this);
        statusBarContainerView.setLayoutParams(layoutParams);
        statusBarContainerView.setBackgroundColor(Color.TRANSPARENT);
        toolbarView = contentView.findViewById(ViewIds.toolbar);
        TextView titleView = contentView.findViewById(ViewIds.title);
        titleView.setText(StringResourceIds.game_points_center_title);
        contentView.findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back target is handled before finish so it can act while the activity is
                // still alive.
                handleBackTarget();
                finish();
            }
        });

        statusBarView = contentView.findViewById(ViewIds.iv_ruler);
        // Taps on the rules icon are throttled, so repeated taps do not open several pages.
        statusBarView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBuilder eventBuilder = EventClientProvider.getClient().newEvent().attachTo(LanroLixActivity.this);
                RouteRequest.Builder builder = new RouteRequest.Builder(v.getContext());
                builder.putString("key.h5.activity.title", getResources().getString(StringResourceIds.rule_title));
                builder.putString("key.data", buildPageUrl());
                // The click event's copy becomes the calling source of the route, linking the
                // opened page to this one in statistics.
                builder.setCallingSource(eventBuilder.copyForClient().build());
                Uri uri = new Uri.Builder().scheme(AppContext.getScheme()).authority("h5half").build();
                builder.navigateToUri(uri);
                // Login status 0 is reported as NoLogin and any other value as Login.
                EventClientProvider.getClient().newEvent().attachTo(LanroLixActivity.this)
                        .setAction("Click").getHeaderElement().setType("Tab").setName("Rules")
                        .putExtra("status", LoginRepository2.getLoginStatus() == 0 ? "NoLogin" : "Login").buildEvent();
            }
        }));

        switchFragment();

        // The login dialog is queued at start only when the GDPR reporter exists and allows
        // reporting.
        ActivityReporter reporter = (ActivityReporter) AppContext.requireParams().getExtra("key_GDPR_permission");
        boolean gdprPermission = reporter != null && reporter.isReportable();
        if (gdprPermission) {
            requestLogin();
        }
    }

    private void requestLogin() {
        // The dialog is tied to this activity class with priority 8500; the dispatcher calls
        // onLoginResult with the dialog id to close it.
        ViewDialogs.show(new ViewDialogAction.ViewDialogActionBuilder()
                .setOnWhichView(LanroLixActivity.class)
                .setPriority(8500)
                .build(LanroLixActivity.this::onLoginResult));
    }

    private String buildPageUrl() {
        // For example, language "en" in night mode gives baseUrl?lang=en&theme=dark; in day mode
        // the theme parameter is left out.
        StringBuilder builder = new StringBuilder(H5Urls.baseUrl);
        boolean w = isNightMode(this);
        String language = LocaleManager.getInstance().getCurrentLocale().getLanguage();
        builder.append("?");
        builder.append("lang").append('=').append(language);
        if (w) {
            builder.append("&");
            builder.append("theme").append('=').append("dark");
        }
        return builder.toString();
    }

    private void onLoginResult(ViewDialogDispatcher dispatcher, long dialogId) {
        // The points task window is hidden only when the activity was opened from a widget; the
        // dialog is dismissed either way.
        if (IntentUtil.isFromWidget(getIntent())) {
            PCTaskManager.getInstance().setVisible(false);
        }
        dispatcher.dismiss(dialogId);
    }

    public int getToolbarHeight() {
        View toolbar = findViewById(ViewIds.toolbar);
        // The measured height is 0 until layout has measured the toolbar.
        return toolbar.getMeasuredHeight();
    }

    @Override
    protected ComponentHost createComponentHost(Bundle savedInstanceState) {
        return new PageStatsTracker() {
            @Override
            public void addShowParams(EventBuilder eventBuilder) {
                // Each page-show event is tagged as a Page with the same NoLogin/Login status used
                // by the rules click.
                eventBuilder.getHeaderElement().setType("Page")
                        .putExtra("status", LoginRepository2.getLoginStatus() == 0 ? "NoLogin" : "Login");
            }
        };
    }
}
