package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.CategorySelectedViewResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All games of one selection of the category tab (body {id, type 110, pageNum, pageSize}).
 */
public interface CategorySelectedApi {
    @POST("ahaGames/category/selected")
    Call<BaseResponse2<CategorySelectedViewResponse>> getCategorySelected(@Body AhaRequestBody body);
}
