/*
 * Builds OkHttp GET and POST requests from a RequestParams object: query parameters go into the
 * URL, the form-parameter map is sent as request headers, and a POST body is the JSON form of
 * getJsonBody. On any exception the callback, if given, gets code 490, and the builder returns
 * null.
 */
package com.cloud.hisavana.net;

import com.cloud.hisavana.net.impl.IHttpCallback;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CommonRequest {
    private CommonRequest() {
        throw new IllegalStateException("Utility class");
    }
    public static Request buildGetRequest(String url, RequestParams requestParams, IHttpCallback callback) {
        try {
            StringBuilder sb = new StringBuilder(url);
            // The "?" and each "&" are always appended, and the last character is cut off below:
            // url "u" with {a: 1} becomes "u?a=1&" then "u?a=1", and with no parameters "u?"
            // becomes "u".
            sb.append("?");
            if (requestParams != null && !requestParams.getQueryParams().isEmpty()) {
                for (Map.Entry<String, String> entry : requestParams.getQueryParams().entrySet()) {
                    // Only values are URL-encoded as UTF-8, and keys are appended as given; a null
                    // value becomes the text "null".
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                }
            }
            String reallyUrl;
            if (requestParams != null) {
                reallyUrl=sb.substring(0, sb.length()-1);
                return new Request.Builder()
                        .url(reallyUrl)
                        .headers(toFormBody(requestParams.getFormParams()))
                        .get()
                        .build();
            } else {
                // 请求参数为空
                reallyUrl=sb.substring(0, sb.length()-1);
                return new Request.Builder()
                        .url(reallyUrl)
                        .get()
                        .build();
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(490, null, e);
            }
        }
        return null;
    }
    public static Request buildPostRequest(String url, RequestParams requestParams, IHttpCallback callback) {
        try {
            // A null requestParams throws inside the try and so ends up in the 490 failure path.
            return new Request.Builder()
                    .url(url)
                    .headers(toFormBody(requestParams.getFormParams()))
                    .post(toJsonBody(requestParams.getJsonBody()))
                    .build();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(490, null, e);
            }
        }
        return null;
    }

    private static RequestBody toJsonBody(Object body) {
        return createRequestBody(GsonUtil.toJson(body), MediaType.get(ContentType.JSON.toString()));
    }

    private static Headers toFormBody(Map<String, String> body) {
        // A null or empty map yields an empty header set.
        if (null == body) {
            body = new HashMap<>();
        }
        if (!body.isEmpty()) {
            return Headers.of(body);
        }
        return new Headers.Builder().build();
    }
    /**
     * 字符串创建requestbody
     */
    private static RequestBody createRequestBody(final String content, final MediaType mediaType) {
        return RequestBody.create(mediaType, content);
    }
}
