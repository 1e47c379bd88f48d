package api;

import java.util.List;
import java.util.Map;

import app.net.result.BaseResponse2;
import net.calnevio.store.ahacomponent.bean.Game;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The games of a topic, a page at a time ({topicId, pageNum from 1, pageSize}). */
public interface TopicGamesApi {
    @POST("ahaGames/topic/games")
    Call<BaseResponse2<Page>> getGames(@Body Map<String, Object> body);

    class Page {
        public List<Game> list;
        public int total;
    }
}
