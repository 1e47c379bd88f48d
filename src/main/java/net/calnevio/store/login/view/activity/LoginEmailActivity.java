/*
 * Collects an email address for login. The continue button is made clickable only while the input
 * is non-empty. Continuing checks the network, validates the address with FormValidator, and on
 * success opens LoginSmsCodeActivity with the email and the login-from extra passed through.
 * Otherwise an error line appears under the input.
 */
package net.calnevio.store.login.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.account.DrawableResources;
import app.account.FormValidator;
import resources.LayoutIds;
import app.account.StringRes;
import resources.ViewIds;
import network.NetworkMonitor;

import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.util.WindowUtil;
import app.route.RouteRequest;

/**
 * 邮箱登录界面
 */
public class LoginEmailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView loginButton;
    private EditText emailInput;
    private TextView errorText;

    @Override
    public Object getLayoutId() {
        return LayoutIds.activity_login_email;
    }

    @Override
    public void initWindow(Window window) {
        WindowUtil.setLightStatusBar(this, true);
    }

    @Override
    public void initView(View view) {
        backButton = findViewById(ViewIds.iv_back);
        backButton.setOnClickListener(this);
        loginButton = findViewById(ViewIds.bt_login_email);
        loginButton.setOnClickListener(this);
        emailInput = findViewById(ViewIds.text_input_edit_text);
        errorText = findViewById(ViewIds.tv_error_message);

        // The button starts disabled until the watcher sees text.
        setLoginButtonEnabled(false);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Only emptiness is checked while typing; the email format is checked when
                // continuing.
                setLoginButtonEnabled(str.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void submitEmail() {
        if (NetworkMonitor.getNetType() == -1) {
            ToastUtil.showResToast(LoginEmailActivity.this, StringRes.no_network_connection, Toast.LENGTH_LONG);
            return;
        }

        final String email = emailInput.getText().toString();
        final boolean emailValid = FormValidator.isValidEmail(email);
        if (emailValid) {
            // This screen does not call finish after navigating, and the error line is cleared so
            // it is hidden if the user comes back.
            new RouteRequest.Builder(this)
                    .putString("extra.login.email", email)
                    .putString("extra.user.login.from", LoginEmailActivity.this.getIntent().getStringExtra("extra.user.login.from"))
                    .navigateToClass(LoginSmsCodeActivity.class);

            showEmailError(false);
        } else {
            showEmailError(true);
        }
    }

    /**
     * Enabling toggles both clickability and the background drawable, so the look always matches
     * whether taps are accepted.
     */
    private void setLoginButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            loginButton.setClickable(true);
            loginButton.setBackground(getResources().getDrawable(DrawableResources.shape_email_login_bg));
        } else {
            loginButton.setClickable(false);
            loginButton.setBackground(getResources().getDrawable(DrawableResources.shape_fill10_r8));
        }
    }

    private void showEmailError(boolean isError) {
        if (isError) {
            errorText.setText(StringRes.incorrect_email);
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes this screen, and the continue button logs a click event before
        // submitting.
        if (backButton == v) {
            finish();
        } else if (loginButton == v) {
            // continue
            EventClientProvider.getClient().event()
                    .page(this)
                    .action("Click")
                    .element()
                    .name("Continue")
                    .report();

            submitEmail();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public String getAlias() {
        return "EmailAuth";
    }
}
