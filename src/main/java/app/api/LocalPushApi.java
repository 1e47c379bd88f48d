/*
 * Declares three local push calls: downloading a file from an absolute URL, fetching push rules,
 * and reporting a local push. Each call is returned as a PagedCallApi instead of a plain Retrofit
 * Call.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.PagedCallApi;
import net.calnevio.store.runtime.bean.LocalPushRequestFormat;
import net.calnevio.store.runtime.bean.LocalPushResponseFormat;
import net.calnevio.store.runtime.bean.LocalPushRulesRequest;
import net.calnevio.store.runtime.bean.LocalRulesResponse;

import okhttp3.ResponseBody;

public interface LocalPushApi {

    @GET
    PagedCallApi<ResponseBody> downloadFile(@Url String uri);

    @POST("watertube/v3/local-push")
    PagedCallApi<BaseResponse2<LocalRulesResponse>> pushLocalRules(@Body LocalPushRulesRequest body);

    /**
     * Unlike pushLocalRules, this response is not wrapped in BaseResponse2.
     */
    @POST("watertube/operate/local-push")
    PagedCallApi<LocalPushResponseFormat> reportLocalPush(@Body LocalPushRequestFormat body);

}
