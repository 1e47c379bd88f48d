/*
 * Collects crash or error details through the ExceptionInfo builder and reports them via
 * AthenaReporter.sendEvent as an "aha_exception" event with metric 1061. Callers chain setters on
 * ExceptionInfo, then call build() and report(). The bundle is assembled only at report time.
 */
package net.calnevio.store.statistics;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

public class ExceptionReporter {

    private final ExceptionInfo info;

    /**
     * A mutable builder whose setters return this for chaining. The built reporter keeps a
     * reference to the same instance, so later setter calls change what report sends.
     */
    public static class ExceptionInfo {
        private String pid;
        private String processName;
        private String threadName;
        private String threadId;
        private String exception;
        private String stack;
        private String gameId;
        private String gamePackage;
        private String link;
        private String engine;
        private String errorCode;
        private String errorMsg;

        private Map<String, String> extras;

        public ExceptionReporter build() {
            return new ExceptionReporter(this);
        }

        public ExceptionInfo setEngine(String engine) {
            this.engine = engine;
            return this;
        }

        public ExceptionInfo setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public ExceptionInfo setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public ExceptionInfo setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public ExceptionInfo setLink(String link) {
            this.link = link;
            return this;
        }

        public ExceptionInfo setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public ExceptionInfo setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public ExceptionInfo setThreadId(String threadId) {
            this.threadId = threadId;
            return this;
        }

        public ExceptionInfo setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }
    }

    /**
     * Each field is written only when non-null and non-empty, and some go under short keys (pn,
     * tid, tn, eng, gamePkg). For example, a null threadName and an "" errorCode leave "tn" and
     * "errorCode" out of the bundle.
     */
    private Bundle buildBundle() {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(info.pid)) {
            bundle.putString("pid", info.pid);
        }
        if (!TextUtils.isEmpty(info.processName)) {
            bundle.putString("pn", info.processName);
        }
        if (!TextUtils.isEmpty(info.threadId)) {
            bundle.putString("tid", info.threadId);
        }
        if (!TextUtils.isEmpty(info.threadName)) {
            bundle.putString("tn", info.threadName);
        }
        if (!TextUtils.isEmpty(info.exception)) {
            bundle.putString("exception", info.exception);
        }
        if (!TextUtils.isEmpty(info.stack)) {
            bundle.putString("stack", info.stack);
        }
        if (!TextUtils.isEmpty(info.gameId)) {
            bundle.putString("gameId", info.gameId);
        }
        if (!TextUtils.isEmpty(info.gamePackage)) {
            bundle.putString("gamePkg", info.gamePackage);
        }
        if (!TextUtils.isEmpty(info.link)) {
            bundle.putString("link", info.link);
        }
        if (!TextUtils.isEmpty(info.engine)) {
            bundle.putString("eng", info.engine);
        }
        if (!TextUtils.isEmpty(info.errorCode)) {
            bundle.putString("errorCode", info.errorCode);
        }
        if (!TextUtils.isEmpty(info.errorMsg)) {
            bundle.putString("errorMsg", info.errorMsg);
        }
        // Extras are written last, so an extra named, say, "pid" replaces the standard field of
        // that key.
        final Map<String, String> extras = info.extras;
        if (extras != null && !extras.isEmpty()) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    public void report() {
        // AthenaReporter may still merge its global extras into this bundle, and it may buffer or
        // drop the event depending on consent.
        AthenaReporter.sendEvent("aha_exception", 1061, buildBundle());
    }

    public ExceptionReporter(ExceptionInfo info) {
        this.info = info;
    }
}
