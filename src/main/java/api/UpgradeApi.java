package api;

import net.calnevio.store.bean.AhaUpgradePostBody;
import net.calnevio.store.bean.SelfUpgradeResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The self-upgrade check; the caller gives the full address of the latest-version request.
 */
public interface UpgradeApi {
    @POST
    Call<SelfUpgradeResponse> post(@Body AhaUpgradePostBody body, @Url String url);
}
