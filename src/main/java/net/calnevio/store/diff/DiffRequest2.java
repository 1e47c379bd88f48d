package net.calnevio.store.diff;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;

/**
 * A downloaded file ready to be checked and installed: where it lies (downloadedPath), the address
 * it came from (downloadUrl) and whether it is the full package (fullDownload) or a patch.
 * A restricted request is never installed silently.
 */
public class DiffRequest2 extends DiffTask {
    public final String downloadedPath;
    public final String downloadUrl;
    public final boolean fullDownload;
    public boolean restricted;

    private DiffRequest2(Builder builder) {
        super(builder);
        this.downloadedPath = builder.downloadedPath;
        this.downloadUrl = builder.downloadUrl;
        this.fullDownload = builder.fullDownload;
    }

    /**
     * A download task for the same item, event and extras, without the file.
     */
    public DiffTask.Builder newDownloadBuilder() {
        return new DiffTask.Builder(item).event(event).extras(extras);
    }

    public static class Builder extends DiffTask.Builder {
        private final boolean fullDownload;
        private String downloadedPath;
        private String downloadUrl;

        public Builder(DiffItem item, boolean fullDownload) {
            super(item);
            this.fullDownload = fullDownload;
        }

        public Builder downloadedPath(String downloadedPath) {
            this.downloadedPath = downloadedPath;
            return this;
        }

        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        @Override
        public Builder event(Event event) {
            super.event(event);
            return this;
        }

        @Override
        public Builder targetUrl(String targetUrl) {
            super.targetUrl(targetUrl);
            return this;
        }

        @Override
        public Builder extras(Bundle extras) {
            super.extras(extras);
            return this;
        }

        @Override
        public DiffRequest2 build() {
            return new DiffRequest2(this);
        }
    }

    /**
     * The request for a file the system download finished: primary means the full package.
     */
    public static class DiffEvent {
        private final Builder builder;

        public DiffEvent(DiffItem item, boolean primary) {
            this.builder = new Builder(item, primary);
        }

        public DiffEvent setSource(String sourceTag) {
            builder.sourceTag = sourceTag;
            return this;
        }

        public DiffEvent setEvent(Event event) {
            builder.event(event);
            return this;
        }

        public DiffEvent setPatchUrl(String downloadedPath) {
            builder.downloadedPath(downloadedPath);
            return this;
        }

        public DiffEvent setDownloadUrl(String downloadUrl) {
            builder.downloadUrl(downloadUrl);
            return this;
        }

        public DiffRequest2 build() {
            return builder.build();
        }
    }
}
