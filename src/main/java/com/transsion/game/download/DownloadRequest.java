/*
 * Holds an immutable, parcelable description of one download job. It carries identity and display
 * keys, scheduling hints, a network-type bit mask, a retry limit, opaque extras and an ordered
 * array of file items. Requests are assembled through DownloadRequestBuilder, which collects items
 * directly or through ItemBuilder. The builder copies its items into an array when it builds, and
 * it throws if there are none. toBuilder and copyToBuilder work the other way, producing a builder
 * seeded from an existing request. writeToParcel and the Parcel constructors must keep exactly the
 * same field order, for both the request and each Item.
 */
package com.transsion.game.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadRequest implements Parcelable {

    public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
        @Override
        public DownloadRequest createFromParcel(Parcel source) {
            return new DownloadRequest(source);
        }

        @Override
        public DownloadRequest[] newArray(int size) {
            return new DownloadRequest[size];
        }
    };

    /**
     * Null here makes DownloadManager derive the id from the engine's key provider.
     */
    public final String downloadId;
    public final boolean autoResume;
    /**
     * Boxed so that "no priority" can be told apart from any number; it survives parceling through
     * a presence byte written before the int.
     */
    public final Integer priority;
    public final boolean improveToHeadOnPriority;

    public final String keyId;
    public final String keyName;

    /**
     * Bit mask decoded by isWifiAllowed (bit 1), isMobileAllowed (bit 2) and isRoamingAllowed (bit
     * 4); the builder default 5 sets the wifi and roaming bits but not mobile.
     */
    public final int networkTypes;
    public final boolean allowedOverRoaming;

    /**
     * Kept as a plain Parcelable; callers read it through getExtras with the type they expect.
     */
    private final Parcelable extras;
    private final Parcelable fromEvent;
    public final String fromName;

    public final int maxRetryCount;

    /**
     * Package-private order of files; getItem and getItemCount read it directly, while getItems
     * returns a copy so writes to that copy don't reach this array.
     */
    final Item[] items;

    /**
     * Hands back the stored extras cast to the caller's chosen type, or null when none were set.
     */
    public <T extends Parcelable> T getExtras() {
        try {
            return (T) extras;
        } catch (ClassCastException unused) {
            return null;
        }
    }

    public <T extends Parcelable> T getFromEvent() {
        try {
            return (T) fromEvent;
        } catch (ClassCastException unused) {
            return null;
        }
    }

    /**
     * An index outside 0..getItemCount()-1 throws ArrayIndexOutOfBoundsException.
     */
    public Item getItem(int index) {
        return this.items[index];
    }

    public int getItemCount() {
        return this.items.length;
    }

    public Item[] getItems() {
        Item[] itemArr = new Item[this.items.length];
        System.arraycopy(this.items, 0, itemArr, 0, this.items.length);
        return itemArr;
    }

    /**
     * Copies every field including the items, so building the result right away succeeds. The Item
     * objects themselves are shared, not cloned.
     */
    public DownloadRequestBuilder toBuilder() {
        return copyToBuilder().addItems(items);
    }

    /**
     * Copies everything except the items; the caller must add at least one item before build, or
     * build throws.
     */
    public DownloadRequestBuilder copyToBuilder() {
        return new DownloadRequestBuilder()
                .setDownloadId(downloadId)
                .setAutoResume(autoResume)
                .setKeyId(keyId)
                .setPriority(priority)
                .setImproveToHeadOnPriority(improveToHeadOnPriority)
                .setFromName(fromName)
                .setFromEvent(fromEvent)
                .setKeyName(keyName)
                .setAllowedOverRoaming(allowedOverRoaming)
                .setNetworkTypes(networkTypes)
                .setMaxRetryCount(maxRetryCount)
                .setExtras(extras);
    }

    public String toString() {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("DownloadRequest{");
        sb.append("downloadId='").append(downloadId);
        sb.append("', autoResume=").append(autoResume);
        sb.append(", priority=").append(priority);
        sb.append(", improveToHeadOnPriority=").append(improveToHeadOnPriority);
        sb.append(", keyId='").append(keyId);
        sb.append("', keyName='").append(keyName);
        sb.append("', networkTypes=").append(networkTypes);
        sb.append(", allowedOverRoaming=").append(allowedOverRoaming);
        sb.append(", extras=").append(extras);
        sb.append(", maxRetryCount=").append(maxRetryCount);
        sb.append(", fromEvent=").append(fromEvent);
        sb.append(", fromName='").append(fromName);
        sb.append("', items=");
        Item[] itemArr = this.items;
        // The null check keeps toString from failing on a request whose item array came back null
        // from a parcel.
        if (itemArr == null) {
            str = "null";
        } else {
            str = Arrays.toString(itemArr);
        }
        sb.append(str);
        sb.append('}');
        return sb.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in DownloadRequest(Parcel); priority is written as a
     * 0/1 flag followed by the int only when present.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downloadId);
        dest.writeByte(this.autoResume ? (byte) 1 : 0);
        if (this.priority == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.priority);
        }
        dest.writeByte(this.improveToHeadOnPriority ? (byte) 1 : 0);
        dest.writeString(this.keyId);
        dest.writeString(this.keyName);
        dest.writeInt(this.networkTypes);
        dest.writeByte(this.allowedOverRoaming ? (byte) 1 : 0);
        dest.writeParcelable(this.extras, 0);
        dest.writeParcelable(this.fromEvent, 0);
        dest.writeString(this.fromName);
        dest.writeInt(this.maxRetryCount);
        dest.writeTypedArray(this.items, flags);
    }

    /**
     * Mutable collector for a request. Defaults are networkTypes 5, maxRetryCount 1, no priority
     * and no items; every setter returns this for chaining.
     */
    public static class DownloadRequestBuilder {

        private String downloadId;

        private boolean autoResume;

        private Integer priority;

        private boolean improveToHeadOnPriority;

        private String keyId;

        private String keyName;

        /**
         * Default 5 allows wifi (1) and roaming (4) but not mobile (2).
         */
        private int networkTypes = 5;

        private boolean allowedOverRoaming;

        private int maxRetryCount = 1;

        private Parcelable extras;
        private Parcelable fromEvent;
        private String fromName;

        private List<Item> items;

        /**
         * Used by toBuilder. A null or empty array leaves the list as it was, possibly still null.
         * Null entries are skipped and the order is kept.
         */
        private DownloadRequestBuilder addItems(Item[] items) {
            if (items == null || items.length == 0) {
                return this;
            }
            if (this.items == null) {
                this.items = new ArrayList<>(items.length);
            }
            for (Item item : items) {
                if (item != null) {
                    this.items.add(item);
                }
            }
            return this;
        }

        public DownloadRequestBuilder setKeyName(String keyName) {
            this.keyName = keyName;
            return this;
        }

        public DownloadRequestBuilder setMaxRetryCount(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
            return this;
        }

        public DownloadRequestBuilder setNetworkTypes(int networkTypes) {
            this.networkTypes = networkTypes;
            return this;
        }

        public DownloadRequestBuilder setPriority(Integer priority) {
            this.priority = priority;
            return this;
        }

        /**
         * toHead inserts at index 0, so head inserts end up in reverse order: adding A, then B
         * with toHead true, gives [B, A]. Unlike addItems, this does not filter null.
         */
        public DownloadRequestBuilder addItem(Item item, boolean improveToHead) {
            if (this.items == null) {
                this.items = new ArrayList<>(1);
            }
            if (improveToHead) {
                this.items.add(0, item);
            } else {
                this.items.add(item);
            }
            return this;
        }

        /**
         * Only binds a new ItemBuilder to this builder; nothing is added until that ItemBuilder's
         * add or addItem is called.
         */
        public ItemBuilder newItem(String downloadUrl) {
            return new ItemBuilder(this, downloadUrl);
        }

        /**
         * Throws NullPointerException when no item was added.
         */
        public DownloadRequest build() {
            return new DownloadRequest(this);
        }

        public DownloadRequestBuilder setAllowedOverRoaming(boolean allowedOverRoaming) {
            this.allowedOverRoaming = allowedOverRoaming;
            return this;
        }

        public DownloadRequestBuilder setAutoResume(boolean autoResume) {
            this.autoResume = autoResume;
            return this;
        }

        public DownloadRequestBuilder setDownloadId(String downloadId) {
            this.downloadId = downloadId;
            return this;
        }

        public DownloadRequestBuilder setExtras(Parcelable extras) {
            this.extras = extras;
            return this;
        }

        public DownloadRequestBuilder setFromEvent(Parcelable fromEvent) {
            this.fromEvent = fromEvent;
            return this;
        }

        public DownloadRequestBuilder setFromName(String fromName) {
            this.fromName = fromName;
            return this;
        }

        public DownloadRequestBuilder setImproveToHeadOnPriority(boolean improveToHeadOnPriority) {
            this.improveToHeadOnPriority = improveToHeadOnPriority;
            return this;
        }

        public DownloadRequestBuilder setKeyId(String keyId) {
            this.keyId = keyId;
            return this;
        }
    }

    /**
     * Immutable file entry of a request: source and redirect URLs, name, optional hash check, temp
     * and final paths, MIME type, expected size and progress target.
     */
    public static class Item implements Parcelable {

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public final String downloadUrl;
        public final String redirectUrl;

        public final String name;

        //校验程序
        public final String hashType;
        //校验内容
        public final String hash;
        //临时文件路径
        public final String tempFilePath;
        //目标文件路径
        public final String filePath;

        public final String mimeType;

        public final long totalSize;
        /**
         * Progress target on a scale where ItemBuilder's default is 10000.
         */
        public final int targetProgressOf10000;

        public int describeContents() {
            return 0;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Item{");
            sb.append("downloadUrl='").append(downloadUrl);
            sb.append("', redirectUrl='").append(redirectUrl);
            sb.append("', name='").append(name);
            sb.append("', hashType='").append(hashType);
            sb.append("', hash='").append(hash);
            sb.append("', tempFilePath='").append(tempFilePath);
            sb.append("', filePath='").append(filePath);
            sb.append("', mimeType='").append(mimeType);
            sb.append("', totalSize=").append(totalSize);
            sb.append(", targetProgressOf10000=").append(targetProgressOf10000);
            sb.append('}');
            return sb.toString();
        }

        /**
         * The field order must match Item(Parcel) exactly.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.downloadUrl);
            dest.writeString(this.redirectUrl);
            dest.writeString(this.name);
            dest.writeString(this.hashType);
            dest.writeString(this.hash);
            dest.writeString(this.tempFilePath);
            dest.writeString(this.filePath);
            dest.writeString(this.mimeType);
            dest.writeLong(this.totalSize);
            dest.writeInt(this.targetProgressOf10000);
        }

        /**
         * Reachable only through ItemBuilder.addItem, which snapshots the builder's current
         * values.
         */
        private Item(ItemBuilder itemBuilder) {
            this.downloadUrl = itemBuilder.downloadUrl;
            this.redirectUrl = itemBuilder.redirectUrl;
            this.name = itemBuilder.name;
            this.hashType = itemBuilder.hashType;
            this.hash = itemBuilder.hash;
            this.tempFilePath = itemBuilder.tempFilePath;
            this.filePath = itemBuilder.filePath;
            this.mimeType = itemBuilder.mimeType;
            this.totalSize = itemBuilder.totalSize;
            this.targetProgressOf10000 = itemBuilder.targetProgressOf10000;
        }

        protected Item(Parcel in) {
            this.downloadUrl = in.readString();
            this.redirectUrl = in.readString();
            this.name = in.readString();
            this.hashType = in.readString();
            this.hash = in.readString();
            this.tempFilePath = in.readString();
            this.filePath = in.readString();
            this.mimeType = in.readString();
            this.totalSize = in.readLong();
            this.targetProgressOf10000 = in.readInt();
        }
    }

    /**
     * Collects one file's fields for a parent DownloadRequestBuilder; add or addItem turns them
     * into an Item and returns the parent for further chaining.
     */
    public static class ItemBuilder {

        /**
         * Parent builder that add and addItem append to.
         */
        private final transient DownloadRequestBuilder builder;

        private final String downloadUrl;
        private String redirectUrl;

        private String name;

        private String hashType;
        private String hash;
        private String tempFilePath;
        private String filePath;
        private String mimeType;
        private long totalSize;
        /**
         * Full target by default, on the 10000 scale used by Item.
         */
        private int targetProgressOf10000 = 10000;

        public ItemBuilder(DownloadRequestBuilder builder, String downloadUrl) {
            this.builder = builder;
            this.downloadUrl = downloadUrl;
        }

        public DownloadRequestBuilder add() {
            return addItem(false);
        }

        /**
         * Each call creates a new Item from the current values, so calling it twice adds two equal
         * items and later setter calls don't change items already added.
         */
        public DownloadRequestBuilder addItem(boolean toHead) {
            return this.builder.addItem(new Item(this), toHead);
        }

        public ItemBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public ItemBuilder setHash(String hash) {
            this.hash = hash;
            return this;
        }

        public ItemBuilder setHashType(String hashType) {
            this.hashType = hashType;
            return this;
        }

        /**
         * Sets the hash type to "MD5" and the hash in one call.
         */
        public ItemBuilder setMd5Hash(String hash) {
            this.hashType = "MD5";
            this.hash = hash;
            return this;
        }

        public ItemBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public ItemBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ItemBuilder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        public ItemBuilder setTargetProgressOf10000(int targetProgressOf10000) {
            this.targetProgressOf10000 = targetProgressOf10000;
            return this;
        }

        /**
         * Also copies the path into filePath while filePath is still null or empty. For example,
         * setTempFilePath("x.tmp") alone leaves filePath "x.tmp". A later setFilePath overrides
         * it, while an earlier one is kept.
         */
        public ItemBuilder setTempFilePath(String tempFilePath) {
            this.tempFilePath = tempFilePath;
            if (TextUtils.isEmpty(this.filePath)) {
                setFilePath(tempFilePath);
            }
            return this;
        }

        public ItemBuilder setTotalSize(long totalSize) {
            this.totalSize = totalSize;
            return this;
        }
    }

    private DownloadRequest(DownloadRequestBuilder builder) {
        this.downloadId = builder.downloadId;
        this.autoResume = builder.autoResume;
        this.priority = builder.priority;
        this.improveToHeadOnPriority = builder.improveToHeadOnPriority;
        this.networkTypes = builder.networkTypes;
        this.allowedOverRoaming = builder.allowedOverRoaming;
        this.keyId = builder.keyId;
        this.keyName = builder.keyName;
        this.maxRetryCount = builder.maxRetryCount;
        this.extras = builder.extras;
        this.fromEvent = builder.fromEvent;
        this.fromName = builder.fromName;
        List<Item> items = builder.items;
        // A null or empty item list goes to the throw below, so every request built this way has
        // at least one item.
        int size = items == null ? 0 : items.size();
        if (size > 0) {
            this.items = items.toArray(new Item[size]);
            return;
        }
        throw new NullPointerException("not found has download item");
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; priority is read only when its
     * presence byte is non-zero.
     */
    protected DownloadRequest(Parcel in) {
        this.downloadId = in.readString();
        this.autoResume = in.readByte() != 0;
        if (in.readByte() == 0) {
            this.priority = null;
        } else {
            this.priority = in.readInt();
        }
        this.improveToHeadOnPriority = in.readByte() != 0;
        this.keyId = in.readString();
        this.keyName = in.readString();
        this.networkTypes = in.readInt();
        this.allowedOverRoaming = in.readByte() != 0;
        // DownloadRequest's class loader is used to resolve the concrete classes of extras and
        // fromEvent.
        this.extras = in.readParcelable(DownloadRequest.class.getClassLoader());
        this.fromEvent = in.readParcelable(DownloadRequest.class.getClassLoader());
        this.fromName = in.readString();
        this.maxRetryCount = in.readInt();
        this.items = in.createTypedArray(Item.CREATOR);
    }

    /**
     * For example, with networkTypes 5 (binary 101) this returns false, while isWifiAllowed and
     * isRoamingAllowed return true.
     */
    public static boolean isMobileAllowed(int networkTypes) {
        return (networkTypes & 2) != 0;
    }

    public static boolean isRoamingAllowed(int networkTypes) {
        return (networkTypes & 4) != 0;
    }

    public static boolean isWifiAllowed(int networkTypes) {
        return (networkTypes & 1) != 0;
    }
}
