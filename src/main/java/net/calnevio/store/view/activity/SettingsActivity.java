/*
 * Settings screen with rows for general settings, terms and privacy pages, a hidden tap target and
 * a logout entry. initView routes every clickable row to onItemClick by view id. initData shows
 * logout only while user info is non-null and toggles the upgrade red dot from a count. Logout
 * goes through AccountViewModel: a true verify result shows a UserRecordDialog and exits once
 * loading turns true, while a false result exits at once.
 */
package net.calnevio.store.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.manager.MineRedBadgeManager;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.repo.impl.AhaUpgradeManager;
import net.calnevio.store.statistics.EventClientProvider;
import app.account.ContextUtil;

import app.account.UserManagerProxy;

import app.dialog.UserRecordDialog;

import app.login2.LoginManager;

import app.route.RouteRequest;

import app.storage.KvStores;

import viewmodel.ViewModels;

import account.AccountViewModel;

public class SettingsActivity extends BaseActivity {

    private View redPointView;

    private TextView logoutView;

    /**
     * Counts taps on view_click. For example, taps one to nine do nothing, the tenth resets the
     * count to 0 and opens TestSwitchActivity, and the eleventh starts a new count.
     */
    private int debugClickCount = 0;

    /**
     * Kept in fields so repeat calls reuse one observer. A non-null loginStateObserver also marks
     * observeLoginState as already done.
     */
    private Observer<UserInfo> userInfoObserver;
    private Observer<Boolean> loginStateObserver;

    private void observeLoginState() {
        // Registers at most once per activity. Later logout taps still log their click event but
        // add no observer.
        if (loginStateObserver != null) {
            return;
        }
        AccountViewModel viewModel = ViewModels.of(this).get(AccountViewModel.class);
        loginStateObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result) {
                    showAgreementDialog(viewModel);
                } else {
                    exitAccount();
                }
            }
        };
        viewModel.getVerifyResult().observe(this, loginStateObserver);
    }

    private void showAgreementDialog(AccountViewModel viewModel) {
        UserRecordDialog dialog = new UserRecordDialog();
        dialog.show(getSupportFragmentManager(), UserRecordDialog.class.getCanonicalName());
        // exitAccount runs as soon as loading emits true.
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    exitAccount();
                }
            }
        });
    }

    private void exitAccount() {
        // 如果是正式用户，先保存应用内的用户数据
        if (LoginManager.isFormalLogin()) {
            String authToken = UserManagerProxy.getInstance().getService().getToken();
            UserInfo userInfo = UserManagerProxy.getInstance().getService().getUserInfo();
            if (userInfo != null) {
                KvStores.defaultStore().encode("key.cache.user.info.last", userInfo);
            }
            if (!TextUtils.isEmpty(authToken)) {
                KvStores.defaultStore().putString("key.auth.token.last", authToken);
            }
        }

        UserManagerProxy.getInstance()
                .getService()
                .logout();
        finish();
    }

    private Observer<UserInfo> getUserInfoObserver() {
        // Created lazily on first use, so observeUserInfo always receives the same instance.
        if (userInfoObserver == null) {
            userInfoObserver = new Observer<UserInfo>() {
                @Override
                public void onChanged(UserInfo userInfo) {
                    if (userInfo != null) {
                        logoutView.setVisibility(View.VISIBLE);
                    } else {
                        logoutView.setVisibility(View.GONE);
                    }
                }
            };
        }
        return userInfoObserver;
    }

    private void onItemClick(View view) {
        final int id = view.getId();
        Event event;
        switch (id) {
            case R.id.ll_general_container:
                new RouteRequest.Builder(this).navigateToClass(SettingsGeneralActivity.class);
                break;
            case R.id.check_version_layout:
                // 消除红点
                redPointView.setVisibility(View.GONE);
                // The event is built first so it can be set as the calling source of the update
                // screen route.
                event = EventClientProvider.getClient().newEvent().setAction("Click").attachTo(this)
                        .element().setType("Button").setName("CheckVersion").setIndex(2).buildEvent();
                new RouteRequest.Builder(this)
                        .setCallingSource(event).navigateToClass(UpdateDialogActivity.class);
                // 设置已经查看过最新的版本
                AhaUpgradeManager.getInstance().markVersionClicked();
                break;
            case R.id.layout_privacy_policy:
                ContextUtil.openTermsPolicy(view.getContext());
                EventClientProvider.getClient().newEvent().setAction("Click")
                        .element().setType("Button").setIndex(1).setName("PrivacyPolicy").getBuilder().attachTo(this).buildEvent();
                break;
            case R.id.layout_terms_of_service:
                ContextUtil.openTermsAgreement(view.getContext());
                EventClientProvider.getClient().newEvent().setAction("Click")
                        .element().setType("Button").setIndex(2).setName("TermService").getBuilder().attachTo(this).buildEvent();
                break;
            case R.id.view_click:
                debugClickCount++;
                if (debugClickCount == 10) {
                    debugClickCount = 0;
                    startActivity(new Intent(this, TestSwitchActivity.class));
                }
                break;
            case R.id.tv_logout:
                EventClientProvider.getClient().newEvent().setAction("Click").attachTo(this)
                        .element().setType("Logout").buildEvent();
                // The click event is logged before the login-state observer is registered.
                observeLoginState();
                break;
        }
    }


    @Override
    public void initData() {
        LoginRepository.getInstance().observeUserInfo(this, getUserInfoObserver());
        // 升级红点
        MineRedBadgeManager.getSelfUpgradeLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer upgradeCount) {
                int count;
                // A null count is treated as 0, which hides the dot.
                if (upgradeCount == null) {
                    count = 0;
                } else {
                    count = upgradeCount;
                }
                if (count > 0) {
                    redPointView.setVisibility(View.VISIBLE);
                } else {
                    redPointView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void initView(final View savedInstanceState) {
        // One listener serves every row; onItemClick tells rows apart by view id.
        View.OnClickListener itemListener = view -> onItemClick(view);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.settings);

        TextView subTitleView = findViewById(R.id.subtitle);
        // The subtitle is the current_version string followed by fixed version text.
        String subTitle = getResources().getString(R.string.current_version) + " V6.6.27.0";
        subTitleView.setText(subTitle);

        setSupportActionBar(toolbar);
        // 检测版本
        View checkVersionView = findViewById(R.id.check_version_layout);
        checkVersionView.setVisibility(View.GONE);

        // 通用
        View generalContainerView = findViewById(R.id.ll_general_container);
        redPointView = findViewById(R.id.red_point);

        // 服务条款
        View termsOfServiceView = findViewById(R.id.layout_terms_of_service);

        // 隐私策略
        View privacyPolicyView = findViewById(R.id.layout_privacy_policy);

        logoutView = findViewById(R.id.tv_logout);
        generalContainerView.setOnClickListener(itemListener);
        termsOfServiceView.setOnClickListener(itemListener);
        privacyPolicyView.setOnClickListener(itemListener);
        logoutView.setOnClickListener(itemListener);

        View clickView = findViewById(R.id.view_click);
        clickView.setOnClickListener(itemListener);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public String getAlias() {
        return "St";
    }
}
