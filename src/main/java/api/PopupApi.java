package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.ahacomponent.PagedCallApi;
import net.calnevio.store.bean.NewPopupResponse;
import retrofit2.http.GET;

/**
 * The start pop-ups (a call that is sent again on failure).
 */
public interface PopupApi {
    @GET("ahaGames/popup/list")
    PagedCallApi<BaseResponse2<NewPopupResponse>> get();
}
