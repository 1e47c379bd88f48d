/*
 * Stand-in for the Hisavana ad mediation SDK's ViewBinder, which maps a native ad layout's views for
 * ad/holder/NativeAdHolder2.
 */
package com.hisavana.mediation.ad;

public class ViewBinder {
    public final int layoutId;
    public final int contextMode;
    public final int mediaId;
    public final int adChoicesId;
    public final int storeMarkId;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.contextMode = builder.contextMode;
        this.mediaId = builder.mediaId;
        this.adChoicesId = builder.adChoicesId;
        this.storeMarkId = builder.storeMarkId;
    }

    public static class Builder {
        private final int layoutId;
        private int contextMode;
        private int mediaId;
        private int adChoicesId;
        private int storeMarkId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder contextMode(int contextMode) {
            this.contextMode = contextMode;
            return this;
        }

        public Builder mediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder adChoicesView(int adChoicesId) {
            this.adChoicesId = adChoicesId;
            return this;
        }

        public Builder storeMarkView(int storeMarkId) {
            this.storeMarkId = storeMarkId;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
