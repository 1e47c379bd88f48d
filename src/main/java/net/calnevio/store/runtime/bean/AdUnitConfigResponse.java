/*
 * Holds the ad unit list of an ad configuration response. Each Config is an id, a type matching
 * the TYPE_* constants, and a priority. Configs compare by value and sort highest priority first.
 */
package net.calnevio.store.runtime.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdUnitConfigResponse {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_REWARD = 3;
    public static final int TYPE_INTERSTITIAL_REWARD = 4;

    public AdUnitConfigResponse() {

    }

    /**
     * Copies each non-null Config through its copy constructor, so the two lists share no Config
     * objects. A null or empty source leaves config null, not an empty list.
     */
    public AdUnitConfigResponse(AdUnitConfigResponse config) {
        if (config == null) return;

        int clen = config.config == null ? 0 : config.config.size();
        if (clen <= 0)
            return;

        this.config = new ArrayList<>(clen);
        for (Config hAdConfig : config.config) {
            if (hAdConfig == null) continue;

            this.config.add(new Config(hAdConfig));
        }
    }

    public List<Config> config;

    public static class Config implements Comparable<Config> {

        public final String id;
        public final int type;
        /**
         * dataSource is not carried over by the copy constructor and plays no part in equals or
         * hashCode.
         */
        public transient int dataSource;
        public final int priority;
        private transient int hashCode;

        public Config(String id, int type, int priority) {
            this.id = id;
            this.type = type;
            this.priority = priority;
        }

        public Config(Config config) {
            this(Objects.requireNonNull(config).id, config.type, config.priority);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Config adID = (Config) o;
            return type == adID.type && priority == adID.priority && Objects.equals(id, adID.id);
        }


        @Override
        public int hashCode() {
            // The hash is cached after its first computation, which holds because id, type and
            // priority are final. A hash that happens to be 0 is simply recomputed on every call.
            int hashCode = this.hashCode;
            if (hashCode == 0) {
                return this.hashCode = Objects.hash(id, type, priority);
            }
            return hashCode;
        }

        @Override
        public String toString() {
            return "{" +
                    "id='" + id + '\'' +
                    ", type=" + type +
                    ", priority=" + priority +
                    '}';
        }

        @Override
        public int compareTo(Config o) {
            if (o == null) return -1;

            // The arguments are reversed, so the order is descending. If this.priority is 5 and
            // o.priority is 2, compare(2, 5) returns -1 and this sorts first. A null argument also
            // sorts after this.
            return Integer.compare(o.priority, priority);
        }
    }
}
