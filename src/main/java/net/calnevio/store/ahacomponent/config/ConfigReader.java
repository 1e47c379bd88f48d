/*
 * Defines a typed config reader and the request behind it. RequestBuilder2 collects module, key,
 * data-source flags, timeout and default value. build() freezes them into a Request and pairs it
 * with a ConfigBackend in a BoundConfigReader, whose getters forward that request to the backend.
 * ConfigManager implements ConfigBackend, so a reader built on it gets that class's caching. The
 * callback interfaces deliver a result together with an int status code.
 */
package net.calnevio.store.ahacomponent.config;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Objects;

public interface ConfigReader {
    /**
     * 获取String 值
     * @return String
     */
    String getString();

    /**
     *  获取String 值 异步
     * @param callback callback
     */
    void getStringAsync(StringCallback2 callback);

    /**
     * 获取Long 值
     * @return long
     */
    long getLong();

    /**
     *  获取Boolean 值
     * @return boolean
     */
    boolean getBoolean();

    /**
     *  获取Parcelable 值
     * @param tClass class
     * @param <T> T
     * @return T
     */
    <T extends Parcelable> T getParcelable(Class<T> tClass);

    /**
     *  获取byte数组 值
     * @return byte[]
     */
    byte[] getBytes();

    /**
     * Used by getStringAsync. code is whatever status the backend reports; for ConfigManager it is
     * the code pinned with the value.
     */
    interface StringCallback2 {
        void onValue(int code, String value);
    }
    interface BooleanCallback {
        void onValue(int code, Boolean value);
    }
    interface IntegerCallback {
        void onValue(int code, Integer value);
    }
    interface LongCallback {
        void onValue(int code, Long value);
    }
    interface DoubleCallback {
        void onValue(int code, Double value);
    }
    interface ParcelableCallback<T extends Parcelable> {
        void onValue(int code, T value);
    }
    interface ByteArrayCallback {
        void onValue(int code, byte[] value);
    }

    /**
     * Request-taking form of the reader API; each BoundConfigReader method maps one-to-one onto a
     * method here.
     */
    interface ConfigBackend {
        String getString(final Request request);

        void getStringAsync(final Request request, final StringCallback2 callback);

        long getLong(final Request request);

        boolean getBoolean(final Request request);

        <T extends Parcelable> T getParcelable(final Request request, final Class<T> tClz);

        byte[] getBytes(final Request request);
    }

    /**
     * Copies the builder's fields when build() runs, so changing the builder afterwards does not
     * alter readers already built.
     */
    class Request {
        // 依赖
        private final transient ConfigReader.ConfigBackend backend;

        // 配置 信息
        public final String module;
        public final String key;
        /**
         * Bit flags passed through as given; 0 unless setRequireDataSources is called.
         */
        public final int requireDataSources;
        public final androidx.lifecycle.LifecycleOwner owner;
        /**
         * Null when no timeout was set.
         */
        public final Long timeout;
        /**
         * Carried as given; whether and how it is applied is up to the backend.
         */
        public final Object defaultValue;

        public Request(final ConfigReader.RequestBuilder2 builder) {
            backend = builder.backend;
            module = builder.module;
            key = builder.key;
            requireDataSources = builder.requireDataSources;

            owner = builder.owner;

            timeout = builder.timeout;

            defaultValue = builder.defaultValue;
        }

        @Override
        public String toString() {
            return "Request{" +
                    ", module='" + module + '\'' +
                    ", key='" + key + '\'' +
                    ", requireDataSources=" + requireDataSources +
                    ", owner=" + owner +
                    ", timeout=" + timeout +
                    ", defaultValue=" + defaultValue +
                    '}';
        }
    }

    /**
     * Mutable and reusable; each build() makes a new Request and reader from the current field
     * values.
     */
    class RequestBuilder2 {
        private String module;
        private String key;
        private int requireDataSources;
        private androidx.lifecycle.LifecycleOwner owner;
        private Long timeout;
        private Object defaultValue;

        private final transient ConfigBackend backend;

        public RequestBuilder2(final ConfigReader.ConfigBackend backend) {
            // Rejects a null backend up front with NullPointerException, rather than failing at
            // the first read.
            Objects.requireNonNull(backend);
            this.backend = backend;
        }

        /**
         * Build a config reader
         * @return ConfigReader
         */
        public ConfigReader build() {
            final ConfigReader.Request request = new Request(this);

            final ConfigReader reader = new BoundConfigReader(request, backend);
            return reader;
        }

        /**
         * Set default value.
         * @param defaultValue default value or null
         * @return RequestBuilder
         */
        public RequestBuilder2 setDefaultValue(@Nullable final Object defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /**
         *  Set Module, used with {@link #setKey(String)} to find the value
         * @param module module name
         * @return RequestBuilder
         */
        public RequestBuilder2 setModule(@Nullable final String module) {
            this.module = module;
            return this;
        }

        /**
         * Set key name, used with {@link #setModule(String)}
         * @param key key
         * @return RequestBuilder
         */
        public RequestBuilder2 setKey(@Nullable final String key) {
            this.key = key;
            return this;
        }

        /**
         *  set require data sources
         * @param flags flags
         * @return RequestBuilder
         */
        public RequestBuilder2 setRequireDataSources(final int flags) {
            this.requireDataSources = flags;
            return this;
        }

        /**
         * Passing null clears a previously set timeout.
         */
        public RequestBuilder2 setTimeout(@Nullable final Long timeout) {
            this.timeout = timeout;
            return this;
        }

        @Override
        public String toString() {
            return "RequestBuilder{" +
                    "stub=" + backend +
                    ", module='" + module + '\'' +
                    ", key='" + key + '\'' +
                    ", requireDataSources=" + requireDataSources +
                    ", owner=" + owner +
                    ", timeout=" + timeout +
                    ", defaultValue=" + defaultValue +
                    '}';
        }
    }

    /**
     * Stateless adapter that holds one Request and forwards every call to the backend with it, so
     * repeated calls on one reader query the same module and key.
     */
    class BoundConfigReader implements ConfigReader {

        // 配置和信息
        private final ConfigReader.Request request;
        private final transient ConfigReader.ConfigBackend backend;

        public BoundConfigReader(final ConfigReader.Request request, final ConfigReader.ConfigBackend backend) {
            this.request = request;
            this.backend = backend;
        }

        @Override
        public String getString() {
            return backend.getString(request);
        }

        @Override
        public void getStringAsync(StringCallback2 callback) {
            // The backend decides which thread runs the callback; ConfigManager may call it before
            // this method returns.
            backend.getStringAsync(request, callback);
        }

        @Override
        public long getLong() {
            return backend.getLong(request);
        }

        @Override
        public boolean getBoolean() {
            return backend.getBoolean(request);
        }

        @Override
        public <T extends Parcelable> T getParcelable(Class<T> tClass) {
            return backend.getParcelable(request, tClass);
        }

        @Override
        public byte[] getBytes() {
            return backend.getBytes(request);
        }
    }

}
