/*
 * Gathers what is needed to post one notification into a read-only object: channel, id and tag,
 * icon, texts, layouts, target URI, images, priority and extras. Callers chain Builder setters and
 * then call build. build runs validate, so an empty channelId or channelName throws
 * IllegalArgumentException before any object exists. The constructor then copies each builder
 * field and makes its own copy of extras. Builder fields are protected and validate is
 * overridable, so a subclass builder can add fields and checks.
 */
package app.notification;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import net.calnevio.store.ahacomponent.DrawableIds;

public class BaseNotificationParams {
    public final String channelId;
    public final String channelName;
    public final int importance;
    public final int notifyId;
    public final String notifyTag;
    public final int smallIcon;
    public final String title;
    public final String content;
    public final String group;
    /**
     * Boxed so that null can stand for a value that was never set; layoutId and bigLayoutId work
     * the same way.
     */
    public final Integer priority;
    public final Integer layoutId;
    public final Integer bigLayoutId;
    public final Uri uri;
    private final ArrayMap<String, Object> extras;
    /**
     * String, Bitmap or integer resource id
     */
    public final Object image;
    /**
     * String, Bitmap or integer resource id
     */
    public final Object bigPicture;
    public final String btnText;

    public BaseNotificationParams(Builder builder) {
        this.channelId = builder.channelId;
        this.channelName = builder.channelName;
        this.importance = builder.importance;

        this.notifyId = builder.notifyId;
        this.notifyTag = builder.notifyTag;
        this.smallIcon = builder.smallIcon;

        this.title = builder.title;
        this.content = builder.content;
        this.btnText = builder.btnText;
        this.group = builder.group;
        this.layoutId = builder.layoutId;
        this.bigLayoutId = builder.bigLayoutId;
        this.uri = builder.uri;
        this.image = builder.image;
        this.bigPicture = builder.bigPicture;
        this.priority = builder.priority;
        // Null and empty extras both end up null, so the stored map is either null or non-empty;
        // the copy keeps later changes to the builder's map out of the built object.
        if (builder.extras == null || builder.extras.isEmpty()) {
            this.extras = null;
        } else {
            this.extras = new ArrayMap<>(builder.extras);
        }
    }

    /**
     * extras is not part of the text.
     */
    @Override
    public String toString() {
        return "{" +
                "channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", importance=" + importance +
                ", notifyId=" + notifyId +
                ", notifyTag='" + notifyTag + '\'' +
                ", smallIcon=" + smallIcon +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", btnText='" + btnText + '\'' +
                ", group='" + group + '\'' +
                ", layoutId=" + layoutId +
                ", bigLayoutId=" + bigLayoutId +
                ", uri=" + uri +
                ", image=" + image +
                ", bigPicture=" + bigPicture +
                ", priority=" + priority +
                '}';
    }

    public static class Builder {
        protected String channelId;
        protected String channelName;
        /**
         * importance and notifyId stay 0 unless their setters are called.
         */
        protected int importance;

        protected int notifyId;
        protected String notifyTag;
        /**
         * Starts as DrawableIds.ic_launcher_small, and this builder has no setter for it. The same
         * goes for notifyTag, priority and extras, which only code in this package or a subclass
         * can fill, through these protected fields.
         */
        protected int smallIcon = DrawableIds.ic_launcher_small;

        protected String title;
        protected String content;
        protected String btnText;
        protected String group;
        protected Integer layoutId;
        protected Uri uri;
        protected Object image;
        /**
         * Private, unlike its neighbours, so subclasses can reach it only through setBigPicture
         * and its type check.
         */
        private Object bigPicture;
        protected Integer bigLayoutId;
        protected Integer priority;
        protected ArrayMap<String, Object> extras;

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public Builder setNotifyId(int notifyId) {
            this.notifyId = notifyId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setBtnText(String text) {
            this.btnText = text;
            return this;
        }

        public Builder setGroup(String group) {
            this.group = group;
            return this;
        }

        public Builder setLayoutId(int resId) {
            this.layoutId = resId;
            return this;
        }

        /**
         * A null or empty string clears the uri instead of being parsed, so setUriString("")
         * leaves uri null rather than holding an empty Uri.
         */
        public Builder setUriString(String uriString) {
            if (TextUtils.isEmpty(uriString)) {
                this.uri = null;
            } else {
                this.uri = Uri.parse(uriString);
            }
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setImage(Object image) {
            // Only null, Integer, String and Bitmap pass, and null clears the image. Any other
            // type, for example a Drawable, throws IllegalArgumentException and leaves the earlier
            // value in place.
            if (image == null || image instanceof Integer || image instanceof String || image instanceof Bitmap) {
                this.image = image;
            } else {
                throw new IllegalArgumentException("not support type for image = " + image);
            }
            return this;
        }

        public Builder setBigPicture(Object bigPicture) {
            // Accepts the same types and fails the same way as setImage.
            if (bigPicture == null || bigPicture instanceof Integer || bigPicture instanceof String || bigPicture instanceof Bitmap) {
                this.bigPicture = bigPicture;
            } else {
                throw new IllegalArgumentException("not support type for bigPicture = " + bigPicture);
            }
            return this;
        }

        public Builder setBigLayoutId(int resId) {
            this.bigLayoutId = resId;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and a zero-length string alike, so either value for
         * channelId or channelName throws here.
         */
        protected void validate() {
            if (TextUtils.isEmpty(channelId)) {
                throw new IllegalArgumentException("channelId = " + channelId);
            }
            if (TextUtils.isEmpty(channelName)) {
                throw new IllegalArgumentException("channelId = " + channelName);
            }
        }

        /**
         * validate runs first, so a builder that lacks a channel never yields params.
         */
        public BaseNotificationParams build() {
            validate();
            return new BaseNotificationParams(this);
        }
    }
}
