package app.api;

import java.util.Map;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.CommentPostBody;
import net.calnevio.store.bean.CommentResponse;
import net.calnevio.store.bean.PostCommentResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Reviews of a game (stars and text): the list with the game's rating, and the signed-in user's own review. */
public interface GameCommentApi {
    /** {appId, pageNum, pageSize} → the rating, a page of reviews, and the user's own ("my"). */
    @POST("ahaGames/comment/game/list")
    Call<BaseResponse2<CommentResponse>> getComments(@Body Map<String, Object> body);

    /** Writes (commentId 0) or edits the user's review of a game. */
    @POST("ahaGames/comment/game/add")
    Call<BaseResponse2<PostCommentResponse>> addComment(@Body CommentPostBody body);
}
