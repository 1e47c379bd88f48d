package net.calnevio.store.runtime.viewmodel;

import com.google.gson.JsonObject;

import net.calnevio.store.BackendRule;
import net.calnevio.store.runtime.bean.JsData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A danmaku game's score (GameActivity.handleJsData) is posted and taken from a signed-in player only, and ranks in the game's scores. */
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

        String token = server.logIn("player@mail.example");
        new JsDataViewModel().load(data, 101).observeForever(results::add);
        BackendRule.await(() -> results.size() == 2 && results.get(1) != null);
        // the player's score is kept for the game, and the game's ranking lists it under the player's name
        assertEquals(120, server.get("ahaGames/gameUserRank?gameId=101", token).getAsJsonObject().get("score").getAsInt());
        JsonObject first = server.get("ahaGames/gameRank?gameId=101", token).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(server.get("app/user/v2/profile", token).getAsJsonObject().get("nickname").getAsString(), first.get("nickname").getAsString());
        assertEquals(120, first.get("score").getAsInt());
    }
}
