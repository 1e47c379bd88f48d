/*
 * Retrofit declarations for the category tab: a GET of the category titles built from a
 * caller-supplied query map, and a POST that asks for one page of a category's games.
 */
package api;

import java.util.Map;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.CategoryGamesResponse;
import net.calnevio.store.bean.CategoryTitles;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CategoryApi {
    /**
     * Each entry of the map becomes a URL query parameter; the caller chooses the keys.
     */
    @GET("ahaGames/category/titles")
    Call<BaseResponse2<CategoryTitles>> getCategoryTitles(@QueryMap Map<String, String> params);

    /**
     * One page of a category's games; the body holds "cateId", pageNum and pageSize.
     */
    @POST("ahaGames/category/games")
    Call<BaseResponse2<CategoryGamesResponse>> getCategoryGames(@Body AhaRequestBody body);
}
