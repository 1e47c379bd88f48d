package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.DesktopToAhaDataResponse;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The games offered on the desktop-to-app page.
 */
public interface IDesktopToAhaApi {
    @GET("ahaGames/desktop-to-aha/games")
    Call<BaseResponse2<DesktopToAhaDataResponse>> get();
}
