/*
 * Builds the reply of a bridge call: put adds data entries, result or fail sets the code and
 * message, and build copies the builder's fields into a BridgeResult.
 */
package net.calnevio.store.bridgecore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a bridge method sends back to the page: {code, msg, data}; code 0 is success.
 */
public class BridgeResult {
    public final int code;
    public final String msg;
    public final Map<String, Object> data;

    private BridgeResult(Builder builder) {
        this.code = builder.code;
        this.msg = builder.msg;
        this.data = builder.data;
    }

    public static class Builder {
        private int code;
        /**
         * Without a result or fail call, build gives code 0 with "success".
         */
        private String msg = "success";
        /**
         * LinkedHashMap keeps entries in put order, and a repeated key replaces its value. This
         * same map becomes the result's data, so a later put on the builder also shows in results
         * already built.
         */
        private final Map<String, Object> data = new LinkedHashMap<>();

        public Builder put(String key, Object value) {
            data.put(key, value);
            return this;
        }

        public Builder result(int code, String msg) {
            this.code = code;
            this.msg = msg;
            return this;
        }

        /**
         * Shorthand for result(code, msg).build(); any data already put stays in the result.
         */
        public BridgeResult fail(int code, String msg) {
            return result(code, msg).build();
        }

        public BridgeResult build() {
            return new BridgeResult(this);
        }
    }
}
