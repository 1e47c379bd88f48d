package lib.core.common.account;

import android.os.Binder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.transsion.game.communi.bean.OAuth2Request;
import com.transsion.game.communi.bean.OAuth2Response;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.api.AuthCodeApi;
import app.context.AppContext;
import net.calnevio.store.ahacomponent.ApiResponse;
import net.calnevio.store.ahacomponent.EncryptedJsonParser;
import net.calnevio.store.ahacomponent.bean.GcmEncryptResult;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AuthCodeParams;
import net.calnevio.store.runtime.bean.AuthCodeResponse;

/**
 * CommuniService's binder for module "OAuth2": another app writes an OAuth2Request into the call's
 * data (transaction FIRST_CALL_TRANSACTION) and reads the OAuth2Response from the reply. The one path
 * is the game page's "/auth/authCode" (AuthBridge): body {"appId"} → result = the signed user's auth
 * code for that app; code 0 on success, -1 with the reason otherwise. An app's id is its package, so
 * another app is answered only for its own id; this app's own processes may ask for any.
 */
public class OAuthBinder extends Binder {

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        OAuth2Request request = OAuth2Request.CREATOR.createFromParcel(data);
        OAuth2Response response = handle(request);
        if (reply != null) {
            response.writeToParcel(reply, 0);
        }
        return true;
    }

    private static OAuth2Response handle(OAuth2Request request) {
        OAuth2Response.Builder builder = new OAuth2Response.Builder()
                .path(request.path).time(System.currentTimeMillis());
        if (!"/auth/authCode".equals(request.path)) {
            return builder.code(-1).message("unknown path").build();
        }
        String appId = null;
        try {
            appId = new JSONObject(request.body).optString("appId", null);
        } catch (Exception e) {
            // no JSON body: no app id
        }
        if (TextUtils.isEmpty(appId)) {
            return builder.code(-1).message("appId is null").build();
        }
        int uid = Binder.getCallingUid();
        String[] packages = AppContext.getApplication().getPackageManager().getPackagesForUid(uid);
        if (uid != Process.myUid() && (packages == null || !Arrays.asList(packages).contains(appId))) {
            return builder.code(-1).message("appId is not the caller's").build();
        }
        GcmEncryptResult encrypted = GcmEncryptor.encrypt(new AuthCodeParams(appId));
        AtomicReference<String> jwt = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>("no answer");
        CountDownLatch done = new CountDownLatch(1);
        HttpClientFactory.create(AuthCodeApi.class).fetchAuthCode(encrypted.requestFormat)
                .enqueue(new EncryptedJsonParser<AuthCodeResponse>(encrypted.clearKey, encrypted.clearIv) {
                    @Override
                    public void onResult(ApiResponse<AuthCodeResponse> response, Throwable throwable) {
                        if (response != null && response.data != null && !TextUtils.isEmpty(response.data.jwt)) {
                            jwt.set(response.data.jwt);
                        } else if (throwable != null) {
                            error.set(throwable.getMessage());
                        } else {
                            error.set("jwt == null");
                        }
                        done.countDown();
                    }
                });
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (jwt.get() == null) {
            return builder.code(-1).message(error.get()).build();
        }
        return builder.code(0).result(jwt.get()).build();
    }
}
