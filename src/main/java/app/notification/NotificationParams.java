/*
 * Extends the base notification parameters with style, A/B test and statistics tags, message and
 * push ids, category, subtext, summary, ticker and badge number. Its Builder extends the base
 * Builder. The required style comes through its constructor and the new fields through their own
 * setters. Inherited fields come through with* methods or overridden set* methods, which call the
 * base setter and return this subclass Builder. build hands the whole builder to the constructor,
 * and the base constructor copies the shared fields first.
 */
package app.notification;

import android.net.Uri;

public class NotificationParams extends BaseNotificationParams {
    public final String style;
    public final String abTest;
    public final String statisticsGroup;
    public final String messageId;
    public final String category;
    public final String subText;
    public final String summaryText;
    public final String ticker;
    public final Integer badgeNumber;
    public final String pushId;

    public NotificationParams(Builder builder) {
        super(builder);
        this.style = builder.style;
        this.abTest = builder.abTest;
        this.statisticsGroup = builder.statisticsGroup;
        this.messageId = builder.messageId;
        this.category = builder.category;
        this.subText = builder.subText;
        this.summaryText = builder.summaryText;
        this.ticker = builder.ticker;
        this.badgeNumber = builder.badgeNumber;
        this.pushId = builder.pushId;
    }

    /**
     * Returns null instead of failing when no uri was set.
     */
    public String getUriString() {
        return uri == null ? null : uri.toString();
    }

    @Override
    public String toString() {
        // Prints the base fields plus style, uri, abTest, statisticsGroup and messageId. btnText,
        // bigLayoutId, priority, category, subText, summaryText, ticker, badgeNumber and pushId
        // are not included.
        return "NotificationParams{" +
                "channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", importance=" + importance +
                ", notifyId=" + notifyId +
                ", notifyTag='" + notifyTag + '\'' +
                ", smallIcon=" + smallIcon +
                ", title=" + title +
                ", content=" + content +
                ", group='" + group + '\'' +
                ", layoutId=" + layoutId +
                ", image=" + image +
                ", bigPicture=" + bigPicture +
                ", style='" + style + '\'' +
                ", uri='" + uri + '\'' +
                ", abTest='" + abTest + '\'' +
                ", statisticsGroup='" + statisticsGroup + '\'' +
                ", messageId='" + messageId + '\'' +
                '}';
    }

    public static class Builder extends BaseNotificationParams.Builder {
        /**
         * Public and final, set only by the constructor, so each builder carries exactly one style
         * that no setter can change.
         */
        public final String style;
        private String abTest;
        private String statisticsGroup;
        private String messageId;
        private String category;
        private String subText;
        private String summaryText;
        private String ticker;
        /**
         * Boxed so that null can mean no badge number was given.
         */
        private Integer badgeNumber;
        private String pushId;

        public Builder(String style) {
            this.style = style;
        }

        /**
         * Each with* method calls the inherited setter and returns this subclass type.
         * withTitle("t").setTicker("x") compiles, whereas setTitle("t").setTicker("x") does not
         * without a cast, because setTitle returns the base Builder.
         */
        public Builder withBigLayoutId(int resId) {
            super.setBigLayoutId(resId);
            return this;
        }

        /**
         * Still goes through the base type check, so an unsupported type throws
         * IllegalArgumentException here too.
         */
        public Builder withBigPicture(Object bigPicture) {
            super.setBigPicture(bigPicture);
            return this;
        }

        public Builder withBtnText(String text) {
            super.setBtnText(text);
            return this;
        }

        /**
         * Overridden with a covariant return type rather than wrapped, so the same method name
         * keeps the chain on this subclass Builder.
         */
        @Override
        public Builder setChannelId(String channelId) {
            super.setChannelId(channelId);
            return this;
        }

        @Override
        public Builder setChannelName(String channelName) {
            super.setChannelName(channelName);
            return this;
        }

        public Builder withContent(String content) {
            super.setContent(content);
            return this;
        }

        public Builder withGroup(String group) {
            super.setGroup(group);
            return this;
        }

        public Builder withImage(Object image) {
            super.setImage(image);
            return this;
        }

        @Override
        public Builder setImportance(int importance) {
            super.setImportance(importance);
            return this;
        }

        public Builder withLayoutId(int resId) {
            super.setLayoutId(resId);
            return this;
        }

        @Override
        public Builder setNotifyId(int notifyId) {
            super.setNotifyId(notifyId);
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setAbTest(String abTest) {
            this.abTest = abTest;
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setStatisticsGroup(String statisticsGroup) {
            this.statisticsGroup = statisticsGroup;
            return this;
        }

        public Builder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        /**
         * Takes Integer, so passing null clears a badge number set earlier.
         */
        public Builder setBadgeNumber(Integer badgeNumber) {
            this.badgeNumber = badgeNumber;
            return this;
        }

        public Builder setTicker(String ticker) {
            this.ticker = ticker;
            return this;
        }

        public Builder setSubText(String subText) {
            this.subText = subText;
            return this;
        }

        public Builder setSummaryText(String summaryText) {
            this.summaryText = summaryText;
            return this;
        }

        /**
         * Delegates to setUriString, so null or empty input leaves uri null.
         */
        public Builder withUriString(String uriString) {
            super.setUriString(uriString);
            return this;
        }

        public Builder withTitle(String title) {
            super.setTitle(title);
            return this;
        }

        public Builder withUri(Uri uri) {
            super.setUri(uri);
            return this;
        }

        /**
         * Covariant override that returns NotificationParams, so chains ending in build need no
         * cast.
         */
        @Override
        public NotificationParams build() {
            return new NotificationParams(this);
        }
    }
}
