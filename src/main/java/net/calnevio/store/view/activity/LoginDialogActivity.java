/*
 * Login dialog offering Facebook and Google sign-in. A click first checks the network, where -1
 * means no connection, and then the loggingIn flag, which blocks a second attempt until a result
 * clears it. It then shows the progress bar and hands off to LoginViewModel. Facebook results come
 * back through the LiveData returned by loginWithFacebook, while onActivityResult feeds every
 * request code except 1 to the CallbackManager. Google first observes a GoogleApiClient LiveData
 * and launches the sign-in intent with request code 1. onActivityResult then passes the ID token
 * to loginWithGoogle.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;
import java.util.Collection;

import net.calnevio.store.R;
import shared.app.core.report.EventReporter;
import network.NetworkMonitor;
import common.base.core.utils.ToastUtils;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.viewmodel.LoginViewModel;

public class LoginDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown when an attempt starts and hidden on failure. It is nulled in onDestroy.
     */
    private ProgressBar progressBar;
    /**
     * Created once and reused, so repeated Google taps register the same observer instance with
     * the same owner rather than piling up new ones.
     */
    private Observer<GoogleApiClient> googleResultObserver;
    /**
     * Created on the first Facebook tap. Until then, non-Google activity results are not forwarded
     * anywhere.
     */
    private com.facebook.CallbackManager callbackManager;
    private Observer<Integer> loginResultObserver;
    /**
     * True from the start of an attempt until an observer or onActivityResult resets it. While
     * true, both login buttons do nothing.
     */
    private boolean loggingIn;

    /**
     * The Intent is built from the activity resolved from the ViewContext. It is started from the
     * Fragment when the executer is one, otherwise from the Activity. Any other ViewContext starts
     * nothing.
     */
    public static void start(ViewContext executer) {
        androidx.fragment.app.FragmentActivity context = ActivityUtils.getActivity(executer);
        Intent intent = new Intent(context, LoginDialogActivity.class);
        if (executer instanceof Fragment) {
            ((Fragment) executer).startActivity(intent);
        } else if (executer instanceof Activity) {
            ((Activity) executer).startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is not forced on Android 8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_third_login);

        TextView fb = findViewById(R.id.login_fb);
        TextView google = findViewById(R.id.login_google);
        ImageView close = findViewById(R.id.login_close);
        fb.setOnClickListener(this);
        google.setOnClickListener(this);
        close.setOnClickListener(this);

        progressBar = findViewById(R.id.loading_progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_fb:
                // When there is no network, the tap returns before loggingIn is set, so the user
                // can retry later.
                int network = NetworkMonitor.getNetType();
                if (network == -1) {
                    ToastUtils.show(R.string.appcenter_no_network, Toast.LENGTH_SHORT);
                    return;
                }

                if (loggingIn) {
                    return;
                }
                loggingIn = true;
                progressBar.setVisibility(View.VISIBLE);

                if (callbackManager == null) {
                    callbackManager = com.facebook.CallbackManager.Factory.create();
                }
                com.facebook.login.LoginManager manager = com.facebook.login.LoginManager.getInstance();
                Collection<String> permissions = Arrays.asList("email", "public_profile");
                // This starts the Facebook login flow. Its result arrives later in
                // onActivityResult, where the callbackManager passed to the view model on the next
                // line receives it.
                manager.logInWithReadPermissions(this, permissions);
                startFacebookLogin(callbackManager, manager);

                // Reported only for Facebook taps that passed both the network and loggingIn
                // checks.
                EventReporter.getInstance().newEvent().setActionName("Button").getHeaderElement().setName("Facebook").getBuilder().attachTo(this).buildEvent();
                break;
            case R.id.login_google:
                int networkType = NetworkMonitor.getNetType();
                if (networkType == -1) {
                    ToastUtils.show(R.string.appcenter_no_network, Toast.LENGTH_SHORT);
                    return;
                }

                if (loggingIn) {
                    return;
                }

                com.google.android.gms.common.GoogleApiAvailability services = com.google.android.gms.common.GoogleApiAvailability.getInstance();
                // Only SUCCESS starts Google login. SERVICE_VERSION_UPDATE_REQUIRED shows an
                // update toast, and any other code shows nothing. In both non-success cases
                // loggingIn stays false.
                int code = services.isGooglePlayServicesAvailable(this);

                if (code == ConnectionResult.SUCCESS) {
                    loggingIn = true;
                    progressBar.setVisibility(View.VISIBLE);
                    startGoogleLogin();
                } else if (code == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    ToastUtils.show(R.string.update_google_service, Toast.LENGTH_SHORT);
                }
                // Reported whether or not Play services were available, but not when an earlier
                // check returned.
                EventReporter.getInstance().newEvent().setActionName("Button").getHeaderElement().setName("Google").getBuilder().attachTo(this).buildEvent();
                break;
            case R.id.login_close:
                EventReporter.getInstance().newEvent().setActionName("Cancel").getHeaderElement().setName("Null").getBuilder().attachTo(this).buildEvent();
                dismiss();
                break;
        }
    }

    /**
     * When the observed client is null, shows a retry toast, hides the progress bar and clears
     * loggingIn. Otherwise it launches the sign-in intent with request code 1, the code
     * onActivityResult checks for.
     */
    private void startGoogleLogin() {
        if (googleResultObserver == null) {
            googleResultObserver = new Observer<GoogleApiClient>() {
                @Override
                public void onChanged(GoogleApiClient result) {
                    if (result == null) {
                        ToastUtils.show(R.string.check_network_retry, Toast.LENGTH_SHORT);
                        progressBar.setVisibility(View.GONE);
                        loggingIn = false;
                    } else {
                        Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(result);
                        startActivityForResult(signInIntent, 1);
                    }
                }
            };
        }
        ViewModelProviders.of(this)
                .get(LoginViewModel.class)
                .getGoogleApiClient()
                .observe(this, googleResultObserver);
    }

    private void startFacebookLogin(com.facebook.CallbackManager callbackManager, com.facebook.login.LoginManager manager) {
        LoginViewModel ubiLogin = ViewModelProviders.of(this).get(LoginViewModel.class);
        ubiLogin
                .loginWithFacebook(callbackManager, manager)
                .observe(this, getLoginObserver());
    }

    /**
     * Maps the Facebook status. 500 shows login_failed and hides the progress bar but keeps the
     * dialog open. 400 closes it, toasts a cancel and reports a cancel event. 200 closes it. Any
     * non-null status ends by clearing loggingIn, so after a 500 the user can tap again. A null
     * status returns without touching the flag.
     */
    private Observer<Integer> getLoginObserver() {
        if (loginResultObserver == null) {
            loginResultObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer status) {
                    if (status == null) return;
                    if (status == 500) {
                        ToastUtils.show(R.string.login_failed, Toast.LENGTH_SHORT);
                        progressBar.setVisibility(View.GONE);
                    } else if (status == 400) {
                        dismiss();
                        ToastUtils.show(R.string.login_isCanceled, Toast.LENGTH_SHORT);
                        EventReporter.getInstance().newEvent().setActionName("Cancel").getHeaderElement().setName("Facebook").getBuilder().attachTo(LoginDialogActivity.this).buildEvent();
                    } else if (status == 200) {
                        dismiss();
                    }
                    loggingIn = false;
                }
            };
        }
        return loginResultObserver;
    }

    /**
     * Closing the dialog is simply finishing the activity.
     */
    private void dismiss() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 marks the Google sign-in intent; any other result goes to the Facebook
        // CallbackManager.
        if (requestCode == 1) {
            com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                // A successful result with no account keeps the dialog open with a retry toast.
                // loggingIn is still cleared below.
                if (account != null) {
                    String accountToken = account.getIdToken();
                    loginWithToken(requestCode, accountToken);
                } else {
                    ToastUtils.show(R.string.check_network_retry, Toast.LENGTH_SHORT);
                }
            } else {
                Status status = result.getStatus();
                int statusCode = status.getStatusCode();
                dismiss();
                // Only a status code equal to Status.RESULT_CANCELED's is reported as a user cancel. Any other
                // failure shows login_failed instead.
                if (Status.RESULT_CANCELED.getStatusCode() == statusCode) {
                    EventReporter.getInstance().newEvent().setActionName("Cancel").getHeaderElement().setName("Google").getBuilder().attachTo(this).buildEvent();
                    ToastUtils.show(R.string.login_isCanceled, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(R.string.login_failed, Toast.LENGTH_SHORT);
                }
            }
            // Cleared for every Google result that got past the null check, whether it succeeded
            // or failed.
            loggingIn = false;
        } else {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Hands the ID token to loginWithGoogle and closes the dialog right away, without waiting for
     * the login's outcome.
     */
    private void loginWithToken(int requestCode, String accountToken) {
        if (requestCode == 1) {
            LoginViewModel google = ViewModelProviders.of(LoginDialogActivity.this).get(LoginViewModel.class);
            google.loginWithGoogle(accountToken);
            dismiss();
        }
    }

    /**
     * Hides and drops the progress bar, then drops both observers and the callback manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressBar.setVisibility(View.GONE);
        progressBar = null;

        googleResultObserver = null;
        callbackManager = null;
        loginResultObserver = null;
    }
}
