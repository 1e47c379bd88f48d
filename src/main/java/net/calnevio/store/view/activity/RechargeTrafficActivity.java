/*
 * Form where the user enters a phone number, sees the provider, traffic amount and price, and
 * submits a recharge through RechargeViewModel. On every resume it loads data for the current
 * input and observes two LiveData values: recharge data, drawn by updateViewData, and an Integer
 * message. A null message opens the result screen, and any other value is shown as a toast. Typing
 * a valid number enables the button and queries providers, and the button state is written both to
 * the views and into the view model's RechargeViewData. Submitting and opening history need a
 * network and a formal login with user info, and most clicks log a "Click" event with the recharge
 * state.
 */
package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import app.account.FormValidator;
import app.account.UserManagerProxy;
import app.context.AppContext;
import app.list.ProgressDialogFragment;
import app.event.EventBuilder;
import app.login2.LoginManager;
import app.route.RouteRequest;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.PageStatsTracker;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.NetworkProvider;
import net.calnevio.store.bean.RechargeViewData;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.login.view.activity.LoginChooseActivity;
import net.calnevio.store.runtime.util.ConnectionNetSettings;
import net.calnevio.store.runtime.widget.ConnectNetGuideView;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.WindowUtil;
import net.calnevio.store.view.NetworkProviderDialog;
import net.calnevio.store.viewcomponent.ComponentHost;
import net.calnevio.store.viewmodel.RechargeViewModel;
import net.calnevio.store.widget.LastPhonePopup;
import net.calnevio.store.widget.TrafficManager;

import network.NetworkMonitor;

import viewmodel.ViewModels;

/**
 * 流量充值界面
 *
 */
public class RechargeTrafficActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout providerContainer;
    private ImageView backIcon;
    private TextView titleText;
    private TextView historyText;
    private ConnectNetGuideView connectGuide;

    private TextView forMonthText;
    private TextView providerNameText;
    /**
     * 选择的流量运营商的logo
     */
    private ImageView trafficIcon;

    /**
     * 流量数据,如400MB
     */
    private TextView trafficDataText;

    private TextView trafficMoneyText;

    /**
     * 注意事项
     */
    private View ruleContainer;
    private TextView ruleText;
    private TextView rechargeButton;
    private RechargeViewModel viewModel;
    private EditText phoneInput;
    private ImageView historyIcon;
    private TextView errorText;
    private ProgressDialogFragment loadingDialog;

    /**
     * 警告提示
     */
    private TextView alertText;
    private NetworkProviderDialog providerDialog;
    private LastPhonePopup popup;
    /**
     * Set once the TextWatcher is attached, because updateViewData runs on every emission and
     * would otherwise stack watchers.
     */
    private boolean phoneWatcherAdded;

    /**
     * Observers are kept as final instances because onResume calls observe on each resume.
     * LiveData ignores a repeat registration of the same observer with the same owner, so no
     * duplicate callbacks build up.
     */
    private final Observer<RechargeViewData> rechargeDataObserver = new Observer<RechargeViewData>() {
        @Override
        public void onChanged(RechargeViewData viewData) {
            updateViewData(viewData);
        }
    };

    /**
     * The loading dialog is dismissed before either branch. A null value opens
     * RechargeResultActivity, and a non-null value is used as a string resource id for a long
     * toast.
     */
    private final Observer<Integer> toastObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer integer) {
            dismissLoadingDialog();
            if (integer == null) {
                new RouteRequest.Builder(RechargeTrafficActivity.this)
                        .navigateToClass(RechargeResultActivity.class);
            } else {
                ToastUtil.showResToast(
                        AppContext.getApplication(),
                        integer,
                        Toast.LENGTH_LONG
                );
            }
        }
    };

    /**
     * 更新界面数据
     */
    private void updateViewData(final RechargeViewData viewData) {
        // A null emission leaves the screen unchanged.
        if (viewData == null) {
            return;
        }
        //流量所属月份，如March detail
        forMonthText.setText(viewData.forMonthTextResId);
        //实际流量的价格
        trafficMoneyText.setText(viewData.realTrafficMoney);
        //实际可兑换的流量数据
        trafficDataText.setText(viewData.realTrafficData);
        //充值规则
        ruleText.setText(viewData.ruleText);

        //更新充值按钮
        rechargeButton.setEnabled(viewData.rechargeBtnEnable);
        // Zero means "no value" here, so the alert colour and text keep their previous values when
        // the ids are 0.
        if (viewData.alertResColorId != 0) {
            alertText.setTextColor(getResources().getColor(viewData.alertResColorId));
        }
        if (viewData.alertResId != 0) {
            alertText.setText(viewData.alertResId);
        }
        // The background id is applied without a zero check, and 0 passed to setBackgroundResource
        // clears the background.
        rechargeButton.setBackgroundResource(viewData.rechargeBtnBackgroundResId);
        // Setting the text also fires the TextWatcher if it is already attached, which validates
        // the number again and may query providers.
        if (!TextUtils.isEmpty(viewData.phoneNumber)) {
            phoneInput.setText(viewData.phoneNumber);
        }
        //设置充值按钮的文字颜色
        if (viewData.btnTextColor != 0) {
            // The button text colour is changed only for a non-zero colour id.
            rechargeButton.setTextColor(getResources().getColor(viewData.btnTextColor));
        }
        //流量运营商的logo和名字更新
        if (viewData.selectedNetworkProvider != null) {
            // The provider icon is a resource id loaded through Glide into the logo view.
            providerNameText.setText(viewData.selectedNetworkProvider.name);
            Glide.with(RechargeTrafficActivity.this).load(viewData.selectedNetworkProvider.iconResId).into(trafficIcon);
        }
        //更新运营商
        if (viewData.canRecharge && !phoneWatcherAdded) {
            // The watcher is attached on the first emission where canRecharge is true. Until then,
            // typing changes neither the button nor the provider query.
            phoneWatcherAdded = true;
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit validates the whole input, updates the button and sends only valid
                    // numbers on to the provider query.
                    String phone = s.toString();
                    boolean isPhoneValid = FormValidator.isValidPhoneNumber(phone);
                    updateRechargeButton(isPhoneValid);
                    if (isPhoneValid) {
                        //有效的号码拿去查询流量服务商
                        viewModel.queryProviders(phone);
                    }
                }
            });
        }

        //如果有上一次输入的字符，会弹出提示
        if (!TextUtils.isEmpty(viewData.lastPhoneNumber)) {
            // The Handler is made on the observer's thread, and each emission with a non-empty
            // last number schedules another popup show 100 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTipPopup(true);
                }
            }, 100);
        }

    }

    /**
     * 显示/隐藏上次输入提示
     *
     * @param isShow 显示还是隐藏
     */
    private void showTipPopup(boolean isShow) {
        // Any exception from creating or showing the popup is swallowed, so a failed show leaves
        // the screen as it was.
        try {
            if (isShow) {
                if (popup == null) {
                    // The popup is created once at 78 by 32 dp and reused for later shows.
                    popup = new LastPhonePopup(this, DisplayUtil.dpToPx(78.0F), DisplayUtil.dpToPx(32.0F));
                }
                // The popup is offset 26 dp along x and raised 72 dp, and Gravity.END lines it up
                // with the end edge of the phone field.
                int xOff = DisplayUtil.dpToPx(26.0F);
                int yOff = -DisplayUtil.dpToPx(72.0F);
                popup.showAsDropDown(phoneInput, xOff, yOff, Gravity.END);
            } else {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    private void showLoadingDialog() {
        // Any dialog still held is dismissed and the field cleared before a new one is made,
        // so only one instance is referenced.
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Any open provider dialog is dismissed first, so only one is referenced at a time.
     */
    private void showProviderDialog() {
        if (providerDialog != null) {
            providerDialog.dismiss();
            providerDialog = null;
        }
        providerDialog = new NetworkProviderDialog();
        providerDialog.show(getSupportFragmentManager(), null);
    }

    private void submitRecharge() {
        // The request carries the raw input text, the selected provider's name and
        // TrafficManager's byte count for last month.
        String phone = phoneInput.getText().toString();
        NetworkProvider networkProvider = viewModel.getSelectedProvider();
        String provider = networkProvider.name;
        long currentTraffic = TrafficManager.getInstance().getLastMonthTrafficBytes();
        viewModel.recharge(phone, provider, currentTraffic);
        // The loading dialog stays up until toastObserver receives the view model's next message.
        showLoadingDialog();
    }

    /**
     * Safe to call when no dialog is showing, and the field is cleared so a later show starts
     * fresh.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }

    }

    private void updateRechargeButton(boolean phoneValid) {
        // The button state is written into the view model's current RechargeViewData as well as
        // the views, so a later updateViewData call redraws the same state.
        RechargeViewData rechargeData = viewModel.getRechargeData().getValue();
        if (rechargeData == null) {
            return;
        }
        // For example, a valid number with canRecharge false disables the button but leaves
        // errorText as it was, and an invalid number disables it and shows the error.
        if (phoneValid && rechargeData.canRecharge) {
            rechargeButton.setEnabled(true);
            rechargeData.rechargeBtnEnable = true;
            rechargeData.rechargeBtnBackgroundResId = R.drawable.shape_fill_instant_button_primary_r99;
            rechargeButton.setBackgroundResource(R.drawable.shape_fill_instant_button_primary_r99);
            rechargeButton.setTextColor(getResources().getColor(R.color.white));
            rechargeData.btnTextColor = R.color.white;
            // INVISIBLE hides the error but keeps its layout space, so the form does not shift.
            errorText.setVisibility(View.INVISIBLE);
        } else {
            rechargeButton.setEnabled(false);
            rechargeData.rechargeBtnBackgroundResId = R.drawable.shape_fill10_r99;
            rechargeButton.setBackgroundResource(R.drawable.shape_fill10_r99);
            rechargeData.rechargeBtnEnable = false;
            rechargeButton.setTextColor(getResources().getColor(R.color.btn_disable_text_color_recharge_traffic));
            rechargeData.btnTextColor = R.color.btn_disable_text_color_recharge_traffic;
            if (!phoneValid) {
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
        // Only the view model is fetched here, and its observers are registered in onResume.
        viewModel = ViewModels.of(this).get(RechargeViewModel.class);

    }

    @Override
    public void initView(View view) {
        ruleContainer = findViewById(R.id.rl_rule);
        ruleContainer.setOnClickListener(this);
        forMonthText = (TextView) findViewById(R.id.tv_for_month);
        rechargeButton = (TextView) findViewById(R.id.tv_recharge);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        trafficDataText = (TextView) findViewById(R.id.tv_traffic_rule);
        trafficMoneyText = (TextView) findViewById(R.id.tv_traffic_money);
        phoneInput = (EditText) findViewById(R.id.et_number);
        historyIcon = findViewById(R.id.iv_history);
        historyText = findViewById(R.id.tv_history);
        alertText = findViewById(R.id.tv_alert);
        historyIcon.setOnClickListener(this);
        historyText.setOnClickListener(this);
        providerContainer = (LinearLayout) findViewById(R.id.ll_select_network_provider);
        providerContainer.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        errorText = (TextView) findViewById(R.id.tv_error);

        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);

        historyText = (TextView) findViewById(R.id.tv_history);
        historyIcon = (ImageView) findViewById(R.id.iv_history);

        trafficIcon = (ImageView) findViewById(R.id.iv_traffic_icon);
        providerNameText = (TextView) findViewById(R.id.tv_traffic_name);
        connectGuide = findViewById(R.id.connect_net_guide_view);
        // The guide gets its title and button text from resources.
        connectGuide.setConnectTitle(getResources().getString(R.string.connect_net_reminder));
        connectGuide.setBtnText(AppContext.getResources2().getString(R.string.settings));
        // The guide's button opens system network settings, tagged with this screen's origin, and
        // logs a Settings event with the current recharge state.
        connectGuide.setOnViewClick(new ConnectNetGuideView.RetryClickListener() {
            @Override
            public void onClick() {
                ConnectionNetSettings.openNetworkSettings(RechargeTrafficActivity.this, "rechargeTraffic", connectGuide);
                EventClientProvider.getClient().newEvent()
                        .attachTo(RechargeTrafficActivity.this).setAction("Click")
                        .getHeaderElement().setName("Settings")
                        .setResult(viewModel.getRechargeState())
                        .buildEvent();

            }
        });


        // If there is no network when the views are built, the guide is shown with retry enabled.
        if (NetworkMonitor.getNetType() == -1) {
            connectGuide.setCanRetry(true);
            connectGuide.show();
        }

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus logs the phone_num event, and losing focus logs nothing.
                if (hasFocus) {
                    EventClientProvider.getClient().newEvent()
                            .attachTo(RechargeTrafficActivity.this).setAction("Click")
                            .getHeaderElement().setName("phone_num")
                            .setResult(viewModel.getRechargeState())
                            .buildEvent();
                }
            }
        });

    }

    @Override
    protected ComponentHost createComponentHost(Bundle savedInstanceState) {
        // The page-show event reads viewModel when it fires, so initData has to have run by then.
        return new PageStatsTracker() {
            @Override
            public void addShowParams(EventBuilder builder) {
                builder.getHeaderElement().setName("Page")
                        .setResult(viewModel.getRechargeState())
                        .buildEvent();
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Click sources are told apart by reference to the fields found in initView.
        if (v == providerContainer) {
            //打开选择流量服务商的窗口
            showProviderDialog();
        } else if (v == rechargeButton) {
            //点了提交充值按钮
            if (NetworkMonitor.getNetType() == -1) {
                // With no network, the connect guide is shown and nothing is submitted.
                connectGuide.setCanRetry(true);
                connectGuide.show();
            } else {
                //校验登录状态
                boolean validLogin = LoginManager.isFormalLogin();
                // Submitting needs both a formal login and non-null user info. Otherwise the login
                // screen opens with this screen as its origin, and this screen stays open.
                UserInfo userInfo = UserManagerProxy.getInstance().getService().getUserInfo();
                if (!validLogin || userInfo == null) {
                    //没有登录拿去登录
                    new RouteRequest.Builder(this)
                            .putString("extra.user.login.from", "rechargeTraffic")
                            .navigateToClass(LoginChooseActivity.class);
                } else {
                    submitRecharge();

                    // The redeem event is logged after the submit call, and only when a provider
                    // is selected.
                    NetworkProvider provider = viewModel.getSelectedProvider();
                    if (provider != null) {
                        EventClientProvider.getClient().newEvent()
                                .attachTo(this).setAction("Click")
                                .getHeaderElement().setName("redeem")
                                .setValue(provider.name)
                                .setResult(viewModel.getRechargeState())
                                .buildEvent();
                    }
                }
            }
        } else if (v == backIcon) {
            //点了返回按钮
            finish();
        } else if (v == historyIcon || v == historyText) {
            //查阅领取记录的按钮
            //如果没有登录就拿去登录

            boolean validLogin = LoginManager.isFormalLogin();
            // History uses the same login check as submitting.
            UserInfo userInfo = UserManagerProxy.getInstance().getService().getUserInfo();
            if (!validLogin || userInfo == null) {
                //没有登录拿去登录
                new RouteRequest.Builder(this)
                        .putString("extra.user.login.from", "rechargeTraffic")
                        .navigateToClass(LoginChooseActivity.class);
            } else {
                //已经登录直接打开查阅领取流量记录
                new RouteRequest.Builder(this).navigateToClass(RechargeHistoryActivity.class);
                // The History event is logged only when history actually opens.
                EventClientProvider.getClient().newEvent()
                        .attachTo(this).setAction("Click")
                        .getHeaderElement().setName("History")
                        .setResult(viewModel.getRechargeState())
                        .buildEvent();

            }
        } else if (v == ruleContainer) {
            // The rules screen opens without any login or network check.
            new RouteRequest.Builder(this).navigateToClass(RechargeRuleActivity.class);
            EventClientProvider.getClient().newEvent()
                    .attachTo(this).setAction("Click")
                    .getHeaderElement().setName("Rule")
                    .setResult(viewModel.getRechargeState())
                    .buildEvent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Traffic usage is checked and recorded before the page data is loaded.
        TrafficManager.getInstance().checkWifiStateAndRecordImmediately();

        //加载充值页面数据
        viewModel.loadRechargeData(getApplicationContext(), phoneInput.getText().toString());
        // The current input text is passed to the load so a resume keeps what the user typed. The
        // observers are reattached after the load request.
        viewModel.getRechargeData().observe(this, rechargeDataObserver);
        viewModel.getToastMessage().observe(this, toastObserver);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.activity_recharge_traffic;
    }

    @Override
    public void setupWindow(Window window) {
        WindowUtil.setStatusBarTransparent(window);
    }

    @Override
    public String getAlias() {
        // Alias reported for this page.
        return "faredeem";
    }

}
