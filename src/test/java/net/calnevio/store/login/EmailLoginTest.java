package net.calnevio.store.login;

import net.calnevio.store.BackendRule;
import net.calnevio.store.bean.LoginResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import account.PhoneVerifyViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Email login as the code screen does it (PhoneVerifyViewModel), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theIssuedCodeLogsInAndAWrongOneIsRefused() throws Exception {
        PhoneVerifyViewModel model = new PhoneVerifyViewModel();
        model.sendCode("player@mail.example");
        BackendRule.await(() -> model.getCodeSent().getValue() != null);
        assertEquals(Boolean.TRUE, model.getCodeSent().getValue());
        String code = server.backend.mailbox("player@mail.example");
        assertNotNull(code);

        List<LoginResult> results = new ArrayList<>();
        // Every result is collected in order, so index 0 answers the wrong code and index 1 the
        // right one.
        model.getLoginResult().observeForever(results::add);
        // The wrong code always differs from the issued one: 111111 when the issued code is
        // 000000, otherwise 000000.
        model.loginByCode("player@mail.example", code.equals("000000") ? "111111" : "000000");
        BackendRule.await(() -> results.size() == 1);
        // A refused code is posted as a null result.
        assertNull(results.get(0));

        model.loginByCode("player@mail.example", code);
        BackendRule.await(() -> results.size() == 2);
        // the token is the stand-in's user for that email
        assertEquals("email:player@mail.example", server.get("app/user/v2/profile", results.get(1).getToken()).getAsJsonObject().get("account").getAsString());
    }
}
