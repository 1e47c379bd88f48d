package net.calnevio.store.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.game.communi.bean.OAuth2Request;
import com.transsion.game.communi.bean.OAuth2Response;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.account.UserManagerProxy;

import static org.junit.Assert.assertEquals;

/**
 * Another app binds the OAuth service and asks for an auth code: signed out, it is refused; signed in, the
 * backend's code names the signed-in user and the app that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class CommuniServiceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aPartnerAppGetsTheSignedInUsersAuthCode() throws Exception {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), CommuniService.class).putExtra("key_binded_module", "OAuth2");
        IBinder binder = Robolectric.buildService(CommuniService.class, bind).create().get().onBind(bind);
        assertEquals(-1, authCode(binder, "partner-1").code);

        server.logIn("player@mail.example");
        OAuth2Response response = authCode(binder, "partner-1");
        assertEquals(response.message, 0, response.code);
        // the code is a JWT: its claims name the user (sub) and the app (aud)
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(response.result.split("\\.")[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(UserManagerProxy.getInstance().getService().getUserInfo().userId, claims.get("sub").getAsString());
        assertEquals("partner-1", claims.get("aud").getAsString());
    }

    /** A binder call arrives on a binder thread, and the service waits there for the backend. */
    private static OAuth2Response authCode(IBinder binder, String appId) throws Exception {
        Future<OAuth2Response> answer = Executors.newSingleThreadExecutor().submit(() -> {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            new OAuth2Request.Builder().path("/auth/authCode").body("{\"appId\":\"" + appId + "\"}").build().writeToParcel(data, 0);
            data.setDataPosition(0);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.setDataPosition(0);
            return OAuth2Response.CREATOR.createFromParcel(reply);
        });
        BackendRule.await(answer::isDone);
        return answer.get();
    }
}
