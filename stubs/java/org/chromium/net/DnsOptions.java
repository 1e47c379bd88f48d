/*
 * Stand-in for Cronet's DnsOptions, built by app/melrinix/StaleDnsCronetBuilder.kt for
 * CronetEngine.Builder.setDnsOptions. Only kept: there is no Cronet resolver here.
 */
package org.chromium.net;

public final class DnsOptions {
    private final boolean staleDns;
    private final boolean persistHostCache;
    private final StaleDnsOptions staleDnsOptions;

    private DnsOptions(Builder b) {
        staleDns = b.staleDns;
        persistHostCache = b.persistHostCache;
        staleDnsOptions = b.staleDnsOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean staleDns;
        private boolean persistHostCache;
        private StaleDnsOptions staleDnsOptions;

        public Builder enableStaleDns(boolean enable) {
            staleDns = enable;
            return this;
        }

        public Builder persistHostCache(boolean persist) {
            persistHostCache = persist;
            return this;
        }

        public Builder setStaleDnsOptions(StaleDnsOptions.Builder options) {
            staleDnsOptions = options.build();
            return this;
        }

        public DnsOptions build() {
            return new DnsOptions(this);
        }
    }

    public static final class StaleDnsOptions {
        private final long freshLookupTimeoutMillis;
        private final long maxExpiredDelayMillis;
        private final boolean allowCrossNetworkUsage;
        private final boolean useStaleOnNameNotResolved;

        private StaleDnsOptions(Builder b) {
            freshLookupTimeoutMillis = b.freshLookupTimeoutMillis;
            maxExpiredDelayMillis = b.maxExpiredDelayMillis;
            allowCrossNetworkUsage = b.allowCrossNetworkUsage;
            useStaleOnNameNotResolved = b.useStaleOnNameNotResolved;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private long freshLookupTimeoutMillis;
            private long maxExpiredDelayMillis;
            private boolean allowCrossNetworkUsage;
            private boolean useStaleOnNameNotResolved;

            public Builder setFreshLookupTimeoutMillis(long millis) {
                freshLookupTimeoutMillis = millis;
                return this;
            }

            public Builder setMaxExpiredDelayMillis(long millis) {
                maxExpiredDelayMillis = millis;
                return this;
            }

            public Builder allowCrossNetworkUsage(boolean allow) {
                allowCrossNetworkUsage = allow;
                return this;
            }

            public Builder useStaleOnNameNotResolved(boolean use) {
                useStaleOnNameNotResolved = use;
                return this;
            }

            public StaleDnsOptions build() {
                return new StaleDnsOptions(this);
            }
        }
    }
}
