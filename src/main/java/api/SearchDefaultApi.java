package api;

import java.util.Map;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.SearchDefaultResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * What the search page shows before a word is typed: hot words and recommended games.
 */
public interface SearchDefaultApi {
    @GET("ahaGames/search/default")
    Call<BaseResponse2<SearchDefaultResponse>> getSearchDefault(@QueryMap Map<String, String> query);
}
