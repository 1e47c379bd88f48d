/*
 * Stand-in for Transsion's core SDK tagged logger ObjectLogUtils, configured and used by
 * app/json/NetworkLogger.kt. The SDK ships obfuscated and the caller reaches its builder and members
 * by those names (a_2 = the builder, p = tag, q = log on, n = to file, m = build, o = log), which
 * this keeps. It writes to the Android log; nothing goes to a file.
 */
package com.transsion.core.log;

import android.util.Log;

public class ObjectLogUtils {
    private final String tag;
    private final boolean enabled;

    private ObjectLogUtils(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public static Builder a_2() {
        return new Builder();
    }

    public void o(String subTag, String msg) {
        if (enabled) {
            Log.d(tag, subTag + ": " + msg);
        }
    }

    public static class Builder {
        private String tag = "ObjectLogUtils";
        private boolean enabled = true;

        public Builder p(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder q(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder n(boolean toFile) {
            return this;
        }

        public ObjectLogUtils m() {
            return new ObjectLogUtils(tag, enabled);
        }
    }
}
