package net.calnevio.store.runtime.viewmodel;

import net.calnevio.store.BackendRule;
import net.calnevio.store.runtime.bean.JsData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J10: a danmaku game's score (GameActivity.handleJsData) is posted and taken from a signed-in player only. */
@RunWith(RobolectricTestRunner.class)
public class JsDataViewModelTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aDanmakuScoreIsTakenFromASignedInPlayer() throws Exception {
        JsData data = new JsData();
        data.score = "120";
        List<Object> results = new CopyOnWriteArrayList<>();
        new JsDataViewModel().load(data, 101).observeForever(results::add);
        BackendRule.await(() -> results.size() == 1);
        assertNull(results.get(0));

        server.logIn("player@mail.example");
        new JsDataViewModel().load(data, 101).observeForever(results::add);
        BackendRule.await(() -> results.size() == 2);
        assertNotNull(results.get(1));
    }
}
