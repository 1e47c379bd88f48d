package net.calnevio.store.login.task;

import net.calnevio.store.BackendRule;
import net.calnevio.store.login.repo.LoginRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J31: the app's other processes follow the login through the login service: a client bound to it is given the token of a new login. */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aBoundClientIsGivenTheLoginsToken() throws Exception {
        List<String> tokens = new ArrayList<>();
        LoginRepository.getInstance().observeName(tokens::add);
        String token = server.logIn("player@mail.example");
        BackendRule.await(() -> tokens.contains(token));
    }
}
