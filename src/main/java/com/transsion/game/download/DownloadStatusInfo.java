/*
 * Immutable snapshot of a download's status, byte counts, timestamp and error, which can only be
 * assembled through its Builder.
 */
package com.transsion.game.download;

public class DownloadStatusInfo {

    public final int errorCode;
    public final long timestamp;
    public final long totalBytes;
    public final int status;
    public final long downloadedBytes;
    /**
     * Null unless setError was called. Any Builder field left unset stays 0 or null.
     */
    public final Throwable error;

    /**
     * Copies the Builder's values at build time, so later Builder changes leave built instances
     * untouched and one Builder can produce several snapshots.
     */
    private DownloadStatusInfo(Builder builder) {
        this.status = builder.status;
        this.error = builder.error;
        this.downloadedBytes = builder.downloadedBytes;
        this.totalBytes = builder.totalBytes;
        this.errorCode = builder.errorCode;
        this.timestamp = builder.timestamp;
    }

    /**
     * Setters return this so calls chain. Nothing is validated, so negative byte counts or a
     * downloaded count above the total pass through as given.
     */
    public static class Builder {

        private long timestamp;
        private int status;
        private Throwable error;
        private long downloadedBytes;
        private long totalBytes;
        private int errorCode;

        public DownloadStatusInfo build() {
            return new DownloadStatusInfo(this);
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setError(Throwable error) {
            this.error = error;
            return this;
        }

        public Builder setDownloadedBytes(long downloadedBytes) {
            this.downloadedBytes = downloadedBytes;
            return this;
        }

    }

}
