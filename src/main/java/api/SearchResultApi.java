/*
 * Retrofit declaration of the keyword search, a POST whose answer comes wrapped in BaseResponse2.
 */
package api;

import java.util.Map;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.SearchResultResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Games whose names match the body's keyword, one page.
 */
public interface SearchResultApi {
    /**
     * The header map's entries are added to this one request only; the caller chooses them.
     */
    @POST("ahaGames/search")
    Call<BaseResponse2<SearchResultResponse>> search(@HeaderMap Map<String, String> headers, @Body AhaRequestBody body);
}
