package net.calnevio.store.login;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import net.calnevio.backend.BackendServer;
import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.bean.RequestEmailBody;
import net.calnevio.store.login.bean.RequestEmailLoginBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;

import app.account.EmailCodeApi;
import app.account.EmailLoginApi;
import app.context.AppContext;
import app.context.AppInfoBuilder;
import app.net.result.BaseResponse2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** J14: email login through the app's own HTTP client, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // TheApplication is still on not-built.txt
public class EmailLoginTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(0, Paths.get("stubs/server/data")).start();
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // as TheApplication.attachBaseContext does
        AppContext.init(new AppInfoBuilder(app).setChannel("gp").setDeviceId("release").setScheme("aha"));
        MMKV.mmkvWithID("aha_common", MMKV.MULTI_PROCESS_MODE).encode("key.assetsDebug.env", "local:" + backend.port());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theIssuedCodeLogsInAndAWrongOneIsRefused() throws Exception {
        BaseResponse2<Object> sent = HttpClientFactory.create(EmailCodeApi.class)
                .sendEmailCode(new RequestEmailBody("player@mail.example")).execute().body();
        assertEquals("1000", sent.getCode());
        String code = backend.mailbox("player@mail.example");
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
