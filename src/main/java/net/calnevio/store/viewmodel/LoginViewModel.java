package net.calnevio.store.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.api.GoogleApiClient;

import app.account.UserManagerProxy;
import app.login2.LoginType;

/**
 * The third-party logins of the older login dialog (view.activity.LoginDialogActivity): the Google
 * client its sign-in intent is asked from, the Facebook login (status 200 logged in, 400 cancelled,
 * 500 failed) and the login with a Google id token; both tokens go to the login service.
 */
public class LoginViewModel extends ViewModel {
    private final MutableLiveData<GoogleApiClient> googleApiClient = new MutableLiveData<>();

    public LiveData<GoogleApiClient> getGoogleApiClient() {
        if (googleApiClient.getValue() == null) {
            googleApiClient.setValue(new GoogleApiClient() {
            });
        }
        return googleApiClient;
    }

    public LiveData<Integer> loginWithFacebook(CallbackManager callbackManager, LoginManager manager) {
        final MutableLiveData<Integer> status = new MutableLiveData<>();
        manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                UserManagerProxy.getInstance().getService().login(new LoginType("facebook", result.getAccessToken().getToken(), true));
                status.setValue(200);
            }

            @Override
            public void onCancel() {
                status.setValue(400);
            }

            @Override
            public void onError(FacebookException error) {
                status.setValue(500);
            }
        });
        return status;
    }

    public void loginWithGoogle(String idToken) {
        UserManagerProxy.getInstance().getService().login(new LoginType("google", idToken, true));
    }
}
