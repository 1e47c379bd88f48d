package net.calnevio.store.login;

import net.calnevio.store.BackendRule;
import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.bean.RequestEmailBody;
import net.calnevio.store.login.bean.RequestEmailLoginBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.EmailCodeApi;
import app.account.EmailLoginApi;
import app.net.result.BaseResponse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** J14: email login through the app's own HTTP client, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theIssuedCodeLogsInAndAWrongOneIsRefused() throws Exception {
        BaseResponse2<Object> sent = HttpClientFactory.create(EmailCodeApi.class)
                .sendEmailCode(new RequestEmailBody("player@mail.example")).execute().body();
        assertEquals("1000", sent.getCode());
        String code = server.backend.mailbox("player@mail.example");
        assertNotNull(code);

        String wrong = code.equals("000000") ? "111111" : "000000";
        BaseResponse2<LoginResult> refused = HttpClientFactory.create(EmailLoginApi.class)
                .emailLogin(new RequestEmailLoginBody("player@mail.example", wrong)).execute().body();
        assertNotEquals("1000", refused.getCode());

        BaseResponse2<LoginResult> ok = HttpClientFactory.create(EmailLoginApi.class)
                .emailLogin(new RequestEmailLoginBody("player@mail.example", code)).execute().body();
        assertEquals("1000", ok.getCode());
        assertFalse(ok.getData().getToken().isEmpty());
    }
}
