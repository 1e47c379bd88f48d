/*
 * Stand-in for the Hisavana ad mediation SDK's TAdManager, initialised by
 * net/calnevio/store/ad/AdLoader. With no ad cloud to reach, init reports its cloud step complete at
 * once (on the main thread), so the app's loads go ahead and meet no fill.
 */
package com.hisavana.mediation.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TAdManager {
    private static AdConfig config;

    public static void init(Context context, AdConfig adConfig) {
        config = adConfig;
        final OnCloudCompleteListener listener = adConfig == null ? null : adConfig.cloudCompleteListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onCloudComplete(0, "no cloud config"));
        }
    }

    public static class AdConfig {
        private final String appId;
        private final boolean debug;
        private final OnCloudCompleteListener cloudCompleteListener;

        private AdConfig(AdConfigBuilder builder) {
            this.appId = builder.appId;
            this.debug = builder.debug;
            this.cloudCompleteListener = builder.cloudCompleteListener;
        }
    }

    public static class AdConfigBuilder {
        private String appId;
        private boolean debug;
        private OnCloudCompleteListener cloudCompleteListener;

        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfigBuilder testDevice(boolean testDevice) {
            return this;
        }

        public AdConfigBuilder setInternalDefaultAdVersion(long version) {
            return this;
        }

        public AdConfigBuilder setCloudCompleteListener(OnCloudCompleteListener listener) {
            this.cloudCompleteListener = listener;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }

    public interface OnCloudCompleteListener {
        void onCloudComplete(int code, String message);
    }
}
