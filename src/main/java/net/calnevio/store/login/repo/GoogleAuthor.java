/*
 * Runs Google sign-in for an activity and turns its result into an app login. signIn checks Play
 * services, opens the sign-in screen and hands back a fresh LiveData that it also keeps in a
 * field. The activity must forward its results to onActivityResult, which reads that field, posts
 * the login with the returned id token on the handler and posts a LoginResult2 code to the kept
 * LiveData.
 */
package net.calnevio.store.login.repo;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.login2.LoginManager;
import app.login2.LoginType;

/**
 * Google sign-in: opens the sign-in screen and, with the id token it returns, starts the login of
 * type "google". The result of each sign-in is posted to the LiveData that signIn returned.
 */
public class GoogleAuthor {
    /**
     * Marks the activity result that belongs to this sign-in; onActivityResult ignores any other.
     */
    private static final int REQUEST_CODE = 0x6701;

    private final Application application;
    private final LoginManager loginManager;
    private final Handler handler;
    /**
     * Only the LiveData of the latest signIn is kept, so a result arriving after a second signIn
     * is posted to the second one.
     */
    private MutableLiveData<LoginResult2> result;

    public GoogleAuthor(Application application, LoginManager loginManager, Handler handler) {
        this.application = application;
        this.loginManager = loginManager;
        this.handler = handler;
    }

    public LiveData<LoginResult2> signIn(ComponentActivity activity) {
        MutableLiveData<LoginResult2> liveData = new MutableLiveData<>();
        result = liveData;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application) != ConnectionResult.SUCCESS) {
            liveData.postValue(new LoginResult2(1, null, null));
            return liveData;
        }
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(null), REQUEST_CODE);
        return liveData;
    }

    public boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        MutableLiveData<LoginResult2> liveData = result;
        GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        LoginResult2 outcome;
        if (signInResult == null) {
            outcome = new LoginResult2(3, null, null);
        } else if (signInResult.isSuccess() && signInResult.getSignInAccount() != null) {
            String idToken = signInResult.getSignInAccount().getIdToken();
            // Code 0 only says Google sign-in succeeded: the app login is posted to the handler
            // and runs later.
            handler.post(() -> loginManager.login(new LoginType("google", idToken, true)));
            outcome = new LoginResult2(0, null, null);
        } else {
            outcome = new LoginResult2(2, signInResult.getStatus().getStatusMessage(),
                    signInResult.getStatus().getStatusCode());
        }
        if (liveData != null) {
            liveData.postValue(outcome);
        }
        // True tells the caller this result was consumed.
        return true;
    }
}
