/*
 * Envelope for a server reply, holding the server's own code and message, a typed payload, the
 * HTTP status and a timestamp. The static checks count a reply as successful only when the status
 * is 2xx and the code is exactly "1000".
 */
package app.net.result;

import java.util.Objects;

/**
 * 服务器响应类，定义基本格式.
 */
public class BaseResponse2<T> {
    private String code;// 服务器定义的响应码
    private String message;// 服务器返回信息
    private T data;// 响应数据
    private int httpCode;//HTTP状态码,200,404,500等
    private long timestamp;  // 接口时间戳

    @Override
    public String toString() {
        return "DataSource{" + "code='" + code + '\'' + ", message='" + message + '\'' + ", data=" +
                data + ", httpCode=" + httpCode + '}';
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static boolean isSuccess(BaseResponse2 response) {
        // A null response or a null code gives false, so a 200 reply with code null fails.
        return isHttpSuccess(response) && "1000".equals(response.code);
    }

    public static <T> T extractData(BaseResponse2<T> response) {
        // A null response throws NullPointerException, and a null data field is returned as it is.
        Objects.requireNonNull(response);
        return response.data;
    }

    public static boolean isHttpSuccess(BaseResponse2 response) {
        return response != null && (response.httpCode >= 200 && response.httpCode < 300);
    }
}
