package net.calnevio.store.bridgecore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bridge method's answer to the page: a code (0 success), a message and named values. The
 * Builder carries the same fields, so a bridge callback given either sends the same JSON.
 */
public class BridgeResult {
    public final int code;
    public final String msg;
    public final Map<String, Object> data;

    private BridgeResult(int code, String msg, Map<String, Object> data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static class Builder {
        private int code;
        private String msg;
        private final Map<String, Object> data = new LinkedHashMap<>();

        public Builder result(int code, String msg) {
            this.code = code;
            this.msg = msg;
            return this;
        }

        public Builder put(String key, Object value) {
            data.put(key, value);
            return this;
        }

        public BridgeResult build() {
            return new BridgeResult(code, msg, data);
        }

        public BridgeResult buildSuccess() {
            return result(0, "success").build();
        }

        public BridgeResult buildFailure() {
            return result(-1, "failure").build();
        }

        public BridgeResult fail(int code, String msg) {
            return result(code, msg).build();
        }
    }
}
