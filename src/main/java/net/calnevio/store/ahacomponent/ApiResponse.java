/*
 * Immutable result of one HTTP call, built through the nested Builder: the status code, the
 * server's business code string and the parsed data. The predicates sort the status into the
 * client error, rate limit and server error ranges, and compare the business code with fixed
 * strings. Because they call equals on the literal, a null business code just makes them false.
 */
package net.calnevio.store.ahacomponent;

/**
 * 网络respose的包装
 *
 */
public class ApiResponse<T> {


    public final int httpCode;

    public final String businessCode;

    public final T data;

    /**
     * The status code is required: a builder whose setHttpCode was never called throws
     * IllegalArgumentException carrying the builder's text. The business code and data may stay
     * null.
     */
    public ApiResponse(Builder<T> builder) {
        if (builder.httpCode == null) {
            throw new IllegalArgumentException(builder.toString());
        }
        this.httpCode = builder.httpCode;
        this.businessCode = builder.businessCode;
        this.data = builder.data;
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean isBusinessCode5000() {
        return "5000".equals(businessCode);
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean isBusinessCode1000() {
        return "1000".equals(businessCode);
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean isClientError() {
        // Covers 400 to 499 but leaves out 429, so a rate-limited response gives isTooManyRequests
        // true and isClientError false.
        return httpCode >= 400 && httpCode < 500
                && !isTooManyRequests();
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean isBusinessCode4000() {
        return "4000".equals(businessCode);
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean isTooManyRequests() {
        return httpCode == 429;
    }

    @SuppressWarnings("WeakerAccess")
    public final boolean isServerError() {
        // Covers 500 up to 599; a code of 600 or more counts as neither a server nor a client
        // error.
        return httpCode >= 500 && httpCode < 600;
    }

    public static class Builder<T> {

        /**
         * Boxed so that the ApiResponse constructor can tell an unset status apart from a set one.
         */
        private Integer httpCode;

        private String businessCode;

        private T data;

        public ApiResponse<T> build() {
            return new ApiResponse<>(this);
        }

        public Builder<T> setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
            return this;
        }

        public Builder<T> setData(T data) {
            this.data = data;
            return this;
        }

        public Builder<T> setHttpCode(int httpCode) {
            this.httpCode = httpCode;
            return this;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "httpCode=" + httpCode +
                    ", businessCode='" + businessCode + '\'' +
                    ", data=" + data +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ApiResponseData{" +
                "httpCode=" + httpCode +
                ", businessCode='" + businessCode + '\'' +
                ", data=" + data +
                '}';
    }
}
