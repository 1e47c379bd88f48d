/*
 * Stand-in for Cronet's RequestFinishedInfo, whose Listener app/melrinix/StaleDnsCronetBuilder.kt adds
 * to a built engine (no Cronet request finishes here).
 */
package org.chromium.net;

import java.util.concurrent.Executor;

public abstract class RequestFinishedInfo {
    public abstract static class Listener {
        private final Executor executor;

        public Listener(Executor executor) {
            this.executor = executor;
        }

        public abstract void onRequestFinished(RequestFinishedInfo requestInfo);

        public Executor getExecutor() {
            return executor;
        }
    }
}
