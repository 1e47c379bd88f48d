/*
 * Adapts a Retrofit callback so that each call produces one ApiResponse. onResponse fills a
 * builder from the HTTP status and, for a 2xx body, from the code and data that subclasses
 * extract. It then calls onFinished and onResult, in that order. A transport failure goes straight
 * to onResult with a null response and the throwable.
 */
package net.calnevio.store.ahacomponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit Callback参数包装
 *
 * @param <Data>       解析后的数据
 * @param <FormatData> 未解析的原始数据
 */
public abstract class RetrofitCallback<Data, FormatData> implements Callback<FormatData> {

    @Override
    public final void onFailure(Call<FormatData> call, Throwable t) {
        onResult(null, t);
    }

    @Override
    public final void onResponse(Call<FormatData> call, Response<FormatData> response) {
        int httpCode = response.code();
        ApiResponse.Builder<Data> builder = createBuilder().setHttpCode(httpCode);
        // Only 2xx responses with a body get a business code. Example: status 200 with code '5000'
        // gives businessCode '5000' and null data; status 404 gives neither.
        if (httpCode >= 200 && httpCode < 300) {
            FormatData src = response.body();
            if (src != null) {
                String businessCode = extractCode(src);
                Data data = extractData(src);
                builder.setBusinessCode(businessCode);
                if ("1000".equals(businessCode)) {
                    // 等于1000说明服务端返回正常
                    builder.setData(data);
                }
            }
        }
        ApiResponse<Data> apiResponse = builder.build();
        onFinished(apiResponse);
        onResult(apiResponse, null);
    }

    /**
     * Subclasses may return a preset builder; setHttpCode is applied to it afterwards in every
     * case.
     */
    protected ApiResponse.Builder<Data> createBuilder() {
        return new ApiResponse.Builder<>();
    }

    /**
     * 解析{@code FormatData}中的code码
     *
     * @param responseEnvelope 原始数据
     * @return code码
     */
    protected abstract String extractCode(FormatData responseEnvelope);

    /**
     * 解析{@code FormatData}中的Data
     *
     * @param envelope 原始数据
     * @return 真正的数据
     */
    protected abstract Data extractData(FormatData envelope);

    /**
     * 在{@link #onResult}之前回调
     */
    public void onFinished(ApiResponse<Data> apiResponse) {
    }

    /**
     * 请求结果回调，失败时response为null
     */
    public abstract void onResult(ApiResponse<Data> response, Throwable error);
}
