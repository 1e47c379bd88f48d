package api;

import java.util.Map;

import app.net.result.BaseResponse2;
import net.calnevio.store.ahacomponent.PagedCallApi;
import net.calnevio.store.bean.AhaConfigResponse;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The store's remote config (AhaConfigManager): GET ahaGames/config with the query the caller
 * builds (bac, glac).
 */
public interface ConfigApi {
    @GET("ahaGames/config")
    PagedCallApi<BaseResponse2<AhaConfigResponse>> getConfig(@QueryMap Map<String, String> options);
}
