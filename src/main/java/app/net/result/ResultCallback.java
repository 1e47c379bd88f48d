/*
 * Retrofit callback that turns every call outcome into one handleResult call. onResponse is final
 * and always passes a non-null BaseResponse2 stamped with the HTTP status. That result is the
 * parsed body for 2xx, a fixed server error for 5xx, or an error built from the error body
 * otherwise. onFailure passes null instead, so handleResult must accept a null result.
 */
package app.net.result;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分发网络结果
 */
public abstract class ResultCallback<T> implements Callback<BaseResponse2<T>> {
    // //////////////////////////////////////////////////////////////////////////
    //
    // public method
    //
    // //////////////////////////////////////////////////////////////////////////

    /**
     * 处理最终结果
     */
    public abstract void handleResult(Call<BaseResponse2<T>> call, BaseResponse2<T> result);

    // //////////////////////////////////////////////////////////////////////////
    //
    // private method
    //
    // //////////////////////////////////////////////////////////////////////////

    /**
     * 服务器异常结果
     */
    private BaseResponse2<T> serverErrorResult() {
        BaseResponse2<T> errorResult = new BaseResponse2<>();
        errorResult.setCode("5xx");
        errorResult.setMessage("server exception");
        return errorResult;
    }

    /**
     * 未知异常结果
     */
    private BaseResponse2<T> unknownErrorResult(Response<BaseResponse2<T>> response) {
        BaseResponse2<T> errorResult = new BaseResponse2<>();
        /*从错误响应体中读取错误信息, 如果获取到的字符串为空, 那么设置固定文本*/
        ResponseBody responseBody = response.errorBody();
        if (responseBody != null) {
            String realMessage = null;
            try {
                // string() reads the whole error body. On IOException realMessage stays null and
                // the fallback text is used.
                realMessage = responseBody.string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // For example, a 404 with body "not found" gives code "unknown_code", message "not
            // found" and httpCode 404.
            errorResult.setMessage(!TextUtils.isEmpty(realMessage) ? realMessage : "unknown_message");
        } else {
            errorResult.setMessage("unknown_message");
        }
        errorResult.setCode("unknown_code");
        return errorResult;
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    // override method
    //
    // //////////////////////////////////////////////////////////////////////////

    @Override
    public final void onResponse(Call<BaseResponse2<T>> call, Response<BaseResponse2<T>> response) {
        BaseResponse2<T> responseResult;
        boolean isSuccessful = response.isSuccessful();
        int httpCode = response.code();
        if (isSuccessful) {
            responseResult = response.body();
            if (responseResult == null) {
                // A 2xx reply with no body still gets an empty response object, and its null code
                // makes isSuccess false.
                responseResult = new BaseResponse2<>();
            }
        } else {
            // Only 500 to 599 get the server error result, and any other non-2xx code takes the
            // unknown-error branch.
            if (httpCode >= 500 && httpCode < 600) {
                responseResult = serverErrorResult();
            } else {
                responseResult = unknownErrorResult(response);
            }
        }
        responseResult.setHttpCode(httpCode);
        handleResult(call, responseResult);
    }

    @Override
    public void onFailure(Call<BaseResponse2<T>> call, Throwable t) {
        handleResult(call, null);
    }
}
