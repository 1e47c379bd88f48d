/*
 * Screen where a user enters the code sent to an email address and is logged in with it. initData
 * reads the address from the intent and finishes at once if it is empty. Otherwise it wires
 * observers on a PhoneVerifyViewModel and on the user service, then sends the first code. A
 * completed code triggers loginByCode, the returned token is passed to the user service's login,
 * and the arrival of user info routes the user onward. A Handler-driven countdown on the resend
 * text, tracked through the view's tag, governs when another code may be requested.
 */
package net.calnevio.store.login.view.activity;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import account.PhoneVerifyViewModel;

import app.login2.LoginType;
import app.context.AppContext;
import app.list.ProgressDialogFragment;
import resources.ColorIds;
import resources.LayoutIds;
import login.SmsCompletedListener;
import app.account.StringRes;
import app.account.UserManagerProxy;
import resources.ViewIds;
import app.route.RouteRequest;
import viewmodel.ViewModels;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.login.view.SmsCodeInputView;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.WindowUtil;

import network.NetworkMonitor;

public class LoginSmsCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView emailText;
    private SmsCodeInputView smsCodeInputView;
    private TextView sendAgainText;

    private TextView errorText;

    private ProgressDialogFragment loadingDialog;
    /**
     * Bound to the looper of the thread that creates the activity. It drives the once-per-second
     * countdown and is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    private PhoneVerifyViewModel viewModel;

    /**
     * Blocks repeated submissions while a code check is pending. It also gates the user-info
     * observer, so user info that arrives without a submission is ignored. showCodeError resets
     * it.
     */
    private boolean isSubmitting = false;
    /**
     * Set from the login result and read when user info arrives, to decide whether
     * EditUserInfoActivity is opened as well.
     */
    private boolean isFirstBind = false;
    @Override
    public void initData() {
        // With a missing or empty address, finishing and returning before the view model is
        // obtained means no observers are attached and no code is sent.
        String email = getIntent().getStringExtra("extra.login.email");
        if (TextUtils.isEmpty(email)) {
            finish();
            return;
        }
        viewModel = ViewModels.of(this).get(PhoneVerifyViewModel.class);
        viewModel.setPhone(email);
        emailText.setText(email);

        // A second completion while a check is pending does nothing until showCodeError clears
        // isSubmitting.
        smsCodeInputView.setOnOnSmsCompletedListener(new SmsCompletedListener() {
            @Override
            public void onCompleted(String smsCode) {
                if (!isSubmitting) {
                    isSubmitting = true;
                    showLoading();
                    viewModel.loginByCode(email, smsCode);
                }
            }
        });
        // A null or false value shows the error. Either way, the loading dialog opened by sendCode
        // is dismissed here.
        viewModel.getCodeSent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (success == null || !success) {
                    showCodeError();
                }
                dismissLoading();
            }
        });
        // A null result counts as a wrong code. Otherwise only the token is forwarded, and leaving
        // the screen waits for the user-info observer below rather than for this call.
        viewModel.getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult result) {
                if (result == null) {
                    showCodeError();
                } else {
                    int bindType = result.getBindType();
                    // Only a bind type of exactly 0x09 marks a first bind; any other value clears
                    // the flag.
                    isFirstBind = bindType == 0x09;
                    LoginType loginType = new LoginType("email", result.getToken(), true);
                    UserManagerProxy.getInstance().getService().login(loginType);
                }
            }
        });
        UserManagerProxy.getInstance().getService().observeUserInfo(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                // Routes to the authority named in extra.user.login.from when present, else to
                // main, both under the app scheme. For example, a from value of cart builds a URI
                // with authority cart.
                if (userInfo != null && isSubmitting) {
                    dismissLoading();
                    String from = getIntent().getStringExtra("extra.user.login.from");
                    if (!TextUtils.isEmpty(from)) {
                        Uri uri = new Uri.Builder().scheme(AppContext.getScheme()).authority(from).build();
                        new RouteRequest.Builder(LoginSmsCodeActivity.this).navigateToUri(uri);
                    } else {
                        Uri uri = new Uri.Builder().scheme(AppContext.getScheme()).authority("main").build();
                        new RouteRequest.Builder(LoginSmsCodeActivity.this).navigateToUri(uri);
                    }
                    // For a first bind, the profile editor is opened after the route above. It
                    // carries the user info and the same from value.
                    if (isFirstBind) {
                        new RouteRequest.Builder(LoginSmsCodeActivity.this)
                                .putBoolean("extra.is.first.bind", true)
                                .putParcelable("extra.user.info", userInfo)
                                .putString("extra.user.login.from", from)
                                .navigateToClass(EditUserInfoActivity.class);
                    }

                }
            }
        });
        sendCode(email);
    }

    @Override
    public void initView(View decorView) {
        ivBack = findViewById(ViewIds.iv_back);
        ivBack.setOnClickListener(this);
        emailText = findViewById(ViewIds.tv_make_sure_email);
        errorText = findViewById(ViewIds.tv_error_code);
        smsCodeInputView = findViewById(ViewIds.sms_code_input_view);
        sendAgainText = findViewById(ViewIds.tv_sms_op);
        sendAgainText.setOnClickListener(this);
    }

    /**
     * Reads the remaining seconds from the view model, shows them, decrements the count and
     * reposts itself one second later. At zero or below it restores the resend text and stops.
     * Starting from 60, the label shows 60 after one second and resend becomes available after
     * about 61 seconds.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            int countdown = viewModel.getCountdownSeconds();
            if (countdown <= 0) {
                resetResendText();
            } else {
                updateResendText(countdown);
                viewModel.setCountdownSeconds(countdown - 1);
                postCountdown();
            }
        }
    };
    private void postCountdown() {
        handler.postDelayed(countdownRunnable, 1000);
    }
    /**
     * The codeSent observer dismisses the loading dialog shown here. The countdown starts at once,
     * without waiting for the send result.
     */
    private void sendCode(String email) {
        showLoading();
        viewModel.setCountdownSeconds(60);
        viewModel.sendCode(email);
        postCountdown();
    }
    /**
     * Any existing dialog is dismissed first, so the field never holds more than one live dialog.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    // Tag 2 marks a running countdown, tag 1 means a resend is allowed.
    private void updateResendText(int seconds) {
        // The send_again string is used as a format, with the remaining seconds as its argument.
        sendAgainText.setText(String.format(getResources().getString(StringRes.send_again), seconds));
        int color = getResources().getColor(ColorIds.color_text2);
        sendAgainText.setTextColor(color);
        sendAgainText.setTag(2);
    }
    private void resetResendText() {
        // Setting tag 1 is what lets onClick send another code.
        sendAgainText.setText(StringRes.resend);
        int color = getResources().getColor(ColorIds.instant_button_primary_fill);
        sendAgainText.setTextColor(color);
        sendAgainText.setTag(1);
    }

    /**
     * Clears both flags so the next completed code can be submitted and a stale first-bind flag is
     * not reused.
     */
    private void showCodeError() {
        dismissLoading();
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(StringRes.incorrect_code);
        isFirstBind = false;
        isSubmitting = false;
    }
    @Override
    public void onClick(View view) {
        if (ivBack == view) {
            finish();
        } else if (sendAgainText == view) {
            // A network type of -1 is treated as offline: a toast is shown and no code is sent.
            int netType = NetworkMonitor.getNetType();
            if (netType == -1) {
                ToastUtil.showResToast(this, StringRes.no_network_connection, Toast.LENGTH_LONG);
                return;
            }
            // The tag stays null until the countdown first sets it. With tag 2 (countdown running)
            // a tap does nothing.
            Object tag = sendAgainText.getTag();
            if (tag == null) {
                return;
            }
            int status = (int) tag;
            if (1 == status) {
                // Resends to the address that initData stored in the view model.
                sendCode(viewModel.getPhone());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops the countdown runnable from firing after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public Object getLayoutId() {
        return LayoutIds.activity_login_sms_code;
    }

    @Override
    public void initWindow(Window window) {
        WindowUtil.setLightStatusBar(this, true);
    }
    @Override
    public String getAlias() {
        return "LoginSmsCode";
    }
}
