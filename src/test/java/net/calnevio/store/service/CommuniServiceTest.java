package net.calnevio.store.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.transsion.game.communi.bean.OAuth2Request;
import com.transsion.game.communi.bean.OAuth2Response;

import net.calnevio.store.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J31: another app binds the OAuth service and asks for an auth code; a signed-in user's code comes back from the backend. */
@RunWith(RobolectricTestRunner.class)
public class CommuniServiceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aPartnerAppGetsTheSignedInUsersAuthCode() throws Exception {
        server.logIn("player@mail.example");
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), CommuniService.class).putExtra("key_binded_module", "OAuth2");
        IBinder binder = Robolectric.buildService(CommuniService.class, bind).create().get().onBind(bind);
        // a binder call arrives on a binder thread, and the service waits there for the backend
        Future<OAuth2Response> answer = Executors.newSingleThreadExecutor().submit(() -> {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            new OAuth2Request.Builder().path("/auth/authCode").body("{\"appId\":\"partner-1\"}").build().writeToParcel(data, 0);
            data.setDataPosition(0);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.setDataPosition(0);
            return OAuth2Response.CREATOR.createFromParcel(reply);
        });
        BackendRule.await(answer::isDone);
        OAuth2Response response = answer.get();
        assertEquals(response.message, 0, response.code);
        assertFalse(response.result == null || response.result.isEmpty());
    }
}
