/*
 * Shows a bottom-anchored dialog with a Google sign-in option and a cancel button. loggingIn
 * blocks repeated sign-in taps and tells the status observer whether a state-0 update is a failure
 * of this dialog's attempt. Any logged-in state closes the dialog. Sign-in results go through
 * handleLoginResult, which restores the button and spinner and uses the result code to decide
 * whether to close. onActivityResult forwards results to the login manager so the sign-in flow can
 * finish.
 */
package net.calnevio.store.login.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.transsion.game.ldp.LiveDataPlus;

import resources.LayoutIds;
import app.account.StringRes;
import app.account.UserManagerProxy;
import resources.ViewIds;
import network.NetworkMonitor;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.login.repo.LoginResult2;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.ToastUtil;

public class LoginDialogActivity extends BaseActivity implements View.OnClickListener {
    private View googleLayout;
    private ProgressBar progressBar;
    /**
     * True from the moment a Google sign-in starts until either a state-0 update or a non-zero
     * result arrives.
     */
    private boolean loggingIn;

    @Override
    public Object getLayoutId() {
        return LayoutIds.dialog_third_login;
    }


    @Override
    public void initWindow(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void initView(View view) {
        // Views are looked up on the activity rather than on the passed view.
        googleLayout = findViewById(ViewIds.google_layout);
        View cancelButton = findViewById(ViewIds.cancel_button);

        googleLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        progressBar = findViewById(ViewIds.loading_progress);

        UserManagerProxy.getInstance().getService().observeStatus(this, new LiveDataPlus.ExecutorObserver<Integer>(null, true) {
            @Override
            public void onChanged(Integer loginState) {
                Log.d("UMService", "onChanged()-> loginState = " + loginState + " , loging = " + loggingIn);
                if (loginState == null) {
                    return;
                }
                // Unlike the chooser screen, any logged-in state closes this dialog, whatever the
                // login type.
                if (loginState == 2) {
                    closeDialog();
                } else if (loginState == 0 && loggingIn) {
                    loggingIn = false;
                    progressBar.setVisibility(View.GONE);
                    googleLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(LoginDialogActivity.this.getApplicationContext(), StringRes.login_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 这里需要将结果透传出去
        UserManagerProxy.getInstance().getService().onActivityResult(requestCode, data);
    }

    private void closeDialog() {
        finish();
    }

    private void handleLoginResult(LoginResult2 result) {
        if (result == null) {
            return;
        }

        // Code 0 leaves the spinner up; the status observer closes the dialog once state 2
        // arrives.
        if (result.code == 0) {
            return;
        }
        loggingIn = false;

        // 登陆消息已经被订阅了，这里只需要回复状态就可以了
        googleLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Codes 1 and 3 keep the dialog open so the user can tap Google again. For code 2, a null
        // status with no message also keeps it open, and every other code-2 case closes it.
        boolean shouldClose = false;
        if (result.code == 1) {
            ToastUtil.showResToast(getApplicationContext(), StringRes.update_google_service, Toast.LENGTH_SHORT);
        } else if (result.code == 3) {
            ToastUtil.showResToast(getApplicationContext(), StringRes.check_network_retry, Toast.LENGTH_SHORT);
        } else if (result.code == 2) {
            if (result.statusCode == null) {
                if (result.message == null || result.message.isEmpty()) {
                    ToastUtil.showResToast(getApplicationContext(), StringRes.check_network_retry, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(getApplicationContext(), result.message, Toast.LENGTH_SHORT);
                    shouldClose = true;
                }
            } else if (result.statusCode == Status.RESULT_CANCELED.getStatusCode()) {
                ToastUtil.showResToast(getApplicationContext(), StringRes.login_isCanceled, Toast.LENGTH_SHORT);
                shouldClose = true;
            } else {
                ToastUtil.showResToast(getApplicationContext(), StringRes.login_failed, Toast.LENGTH_SHORT);
                shouldClose = true;
            }
        }
        if (shouldClose) {
            closeDialog();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewIds.cancel_button) {
            EventClientProvider.getClient().event()
                    .action("Cancel")
                    .element()
                    .name("Button")
                    .end()
                    .page(this)
                    .send();
            closeDialog();
        } else if (id == ViewIds.google_layout) {
            // google登录
            EventClientProvider.getClient().event()
                    .page(this)
                    .action("Click")
                    .element()
                    .name("Google")
                    .report();

            // The network check comes before the in-flight check, so a tap while offline only
            // shows the toast.
            if (NetworkMonitor.getNetType() == -1) {
                ToastUtil.showResToast(getApplicationContext(), StringRes.appcenter_no_network, Toast.LENGTH_SHORT);
                return;
            }

            // Ignores taps while a sign-in is already pending.
            if (loggingIn) {
                return;
            }
            loggingIn = true;
            googleLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // google login success will auto close activity, no need to handle
            UserManagerProxy.getInstance().getService().googleSignIn(LoginDialogActivity.this).observe(this, result -> {
                handleLoginResult(result);
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress bar is hidden and its reference dropped once the activity is destroyed.
        progressBar.setVisibility(View.GONE);
        progressBar = null;
    }

    @Override
    public void initData() {
    }

    @Override
    public String getAlias() {
        return "Login";
    }
}
