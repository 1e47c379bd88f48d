/*
 * Stand-in for TPush's PushNotification, the notification styles that
 * net/calnevio/store/work/PushInitializer hands to PushManager.addCustomNotification.
 */
package com.transsion.push.bean;

/**
 * Copies each Builder field as it is; build() checks nothing, so any setter left uncalled leaves
 * its field at 0 or false.
 */
public class PushNotification {
    public final int type;
    public final int styleId;
    public final int smallIcon;
    public final boolean showDefaultLargeIcon;
    public final int layoutId;
    public final int iconId;
    public final int titleId;
    public final int contentId;
    public final int btnId;
    public final int contentBigId;
    public final int imgBigId;

    private PushNotification(Builder b) {
        type = b.type;
        styleId = b.styleId;
        smallIcon = b.smallIcon;
        showDefaultLargeIcon = b.showDefaultLargeIcon;
        layoutId = b.layoutId;
        iconId = b.iconId;
        titleId = b.titleId;
        contentId = b.contentId;
        btnId = b.btnId;
        contentBigId = b.contentBigId;
        imgBigId = b.imgBigId;
    }

    public static class Builder {
        private int type;
        private int styleId;
        private int smallIcon;
        private boolean showDefaultLargeIcon;
        private int layoutId;
        private int iconId;
        private int titleId;
        private int contentId;
        private int btnId;
        private int contentBigId;
        private int imgBigId;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setShowDefaultLargeIcon(boolean show) {
            this.showDefaultLargeIcon = show;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setContentId(int contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setBtnId(int btnId) {
            this.btnId = btnId;
            return this;
        }

        public Builder setContentBigId(int contentBigId) {
            this.contentBigId = contentBigId;
            return this;
        }

        public Builder setImgBigId(int imgBigId) {
            this.imgBigId = imgBigId;
            return this;
        }

        public PushNotification build() {
            return new PushNotification(this);
        }
    }
}
