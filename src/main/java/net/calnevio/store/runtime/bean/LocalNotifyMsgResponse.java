/*
 * Parcelable models for a local notification message. The top-level record holds an id, a sort
 * value, a Frequency, script text, a condition, a pts list and a url. The nested DynamicSelection,
 * ArtificialRecommend, Contents, ItemMultilingual and Frequency classes follow one pattern:
 * writeToParcel writes fields in a fixed order, a protected Parcel constructor reads them in that
 * same order, and a static CREATOR calls that constructor. A field added on one side must be added
 * at the same position on the other, or every later read lands on the wrong data.
 */
package net.calnevio.store.runtime.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class LocalNotifyMsgResponse implements Parcelable {

    public long id;
    public int sort;
    public Frequency frequency;
    public String js;
    /**
     * Only whether condition is set survives parcelling: it is written as one flag byte and read
     * back as Integer 1 or null.
     */
    public Object condition;
    public ArrayList<Integer> pts;
    public String url;


    public LocalNotifyMsgResponse(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "LocalNotifyMsgInfo{" +
                "id=" + id +
                ", sort=" + sort +
                ", frequency=" + frequency +
                ", js='" + js + '\'' +
                ", condition=" + condition +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, sort, frequency, condition flag, pts, url; js is not written, so it is null
        // after a round trip.
        dest.writeLong(this.id);
        dest.writeInt(this.sort);
        // writeParcelable accepts null, and readParcelable then returns null for frequency.
        dest.writeParcelable(this.frequency, flags);
        dest.writeByte((byte) (condition == null ? 0 : 1));
        // writeList tags each Integer with its type; readArrayList below restores the elements
        // using this class's loader.
        dest.writeList(pts);
        dest.writeString(this.url);
    }

    protected LocalNotifyMsgResponse(Parcel in) {
        this.id = in.readLong();
        this.sort = in.readInt();
        this.frequency = in.readParcelable(Frequency.class.getClassLoader());
        // Example: a non-null condition of any type writes byte 1 and comes back here as Integer
        // 1.
        this.condition = in.readByte() == (byte) 1 ? 1 : null;
        this.pts = in.readArrayList(getClass().getClassLoader());
        this.url = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel calls the protected Parcel
     * constructor and newArray makes typed arrays.
     */
    public static final Creator<LocalNotifyMsgResponse> CREATOR = new Creator<LocalNotifyMsgResponse>() {
        @Override
        public LocalNotifyMsgResponse createFromParcel(Parcel source) {
            return new LocalNotifyMsgResponse(source);
        }

        @Override
        public LocalNotifyMsgResponse[] newArray(int size) {
            return new LocalNotifyMsgResponse[size];
        }
    };

    /**
     * Deep link and parameter strings, parcelled in declaration order; either may be null.
     */
    public static class DynamicSelection implements Parcelable {
        public String deepLink;
        public String dynamicParam;

        public DynamicSelection() {
        }

        @Override
        public String toString() {
            return "DynamicSelection{" +
                    ", deepLink=" + deepLink +
                    ", dynamicParam=" + dynamicParam +
                    "}";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deepLink);
            dest.writeString(this.dynamicParam);
        }

        protected DynamicSelection(Parcel in) {
            this.deepLink = in.readString();
            this.dynamicParam = in.readString();
        }

        public static final Creator<DynamicSelection> CREATOR = new Creator<DynamicSelection>() {
            @Override
            public DynamicSelection createFromParcel(Parcel source) {
                return new DynamicSelection(source);
            }

            @Override
            public DynamicSelection[] newArray(int size) {
                return new DynamicSelection[size];
            }
        };
    }

    /**
     * The only constructor reads from a Parcel and is protected, so code outside this package
     * normally gets instances through CREATOR.
     */
    public static class ArtificialRecommend implements Parcelable {
        public String deepLink;

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        @Override
        public String toString() {
            return "ArtificialRecommend{" +
                    "deepLink='" + deepLink + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deepLink);
        }

        protected ArtificialRecommend(Parcel in) {
            this.deepLink = in.readString();
        }

        public static final Creator<ArtificialRecommend> CREATOR = new Creator<ArtificialRecommend>() {
            @Override
            public ArtificialRecommend createFromParcel(Parcel source) {
                return new ArtificialRecommend(source);
            }

            @Override
            public ArtificialRecommend[] newArray(int size) {
                return new ArtificialRecommend[size];
            }
        };
    }


    /**
     * Groups one message's content: a category, a DynamicSelection, an ArtificialRecommend, a
     * style category and a list of ItemMultilingual entries.
     */
    public static class Contents implements Parcelable {

        public String category;
        public DynamicSelection dynamicSelection;
        public ArtificialRecommend artificialRecommend;
        public String styleCategory;
        public List<ItemMultilingual> multilingual;

        @Override
        public String toString() {
            return "Contents{" +
                    "category='" + category + '\'' +
                    ", dynamicSelection=" + dynamicSelection +
                    ", artificialRecommend=" + artificialRecommend +
                    ", styleCategory=" + styleCategory +
                    ", multilingual=" + multilingual +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.category);
            // Nested objects go through writeParcelable, so either may be null; the constructor
            // reads them back with their own class loaders.
            dest.writeParcelable(this.dynamicSelection, flags);
            dest.writeParcelable(this.artificialRecommend, flags);
            dest.writeString(this.styleCategory);
            // writeTypedList pairs with createTypedArrayList: a null list is written as length -1
            // and comes back as null, and each element is rebuilt through
            // ItemMultilingual.CREATOR.
            dest.writeTypedList(this.multilingual);
        }

        public Contents() {
        }

        protected Contents(Parcel in) {
            this.category = in.readString();
            this.dynamicSelection = in.readParcelable(DynamicSelection.class.getClassLoader());
            this.artificialRecommend = in.readParcelable(ArtificialRecommend.class.getClassLoader());
            this.styleCategory = in.readString();
            this.multilingual = in.createTypedArrayList(ItemMultilingual.CREATOR);
        }

        public static final Parcelable.Creator<Contents> CREATOR = new Parcelable.Creator<Contents>() {
            @Override
            public Contents createFromParcel(Parcel source) {
                return new Contents(source);
            }

            @Override
            public Contents[] newArray(int size) {
                return new Contents[size];
            }
        };
    }

    /**
     * One language's texts; all six strings are parcelled in declaration order, and toString
     * labels foldImage as foldImageURL.
     */
    public static class ItemMultilingual implements Parcelable {
        public String language;
        public String title;
        public String buttonText;
        public String icon;
        public String subtitle;
        public String foldImage;

        @Override
        public String toString() {
            return "ItemMultilingual{" +
                    "language='" + language + '\'' +
                    ", title='" + title + '\'' +
                    ", buttonText='" + buttonText + '\'' +
                    ", icon='" + icon + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", foldImageURL='" + foldImage + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ItemMultilingual() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.language);
            dest.writeString(this.title);
            dest.writeString(this.buttonText);
            dest.writeString(this.icon);
            dest.writeString(this.subtitle);
            dest.writeString(this.foldImage);
        }

        protected ItemMultilingual(Parcel in) {
            this.language = in.readString();
            this.title = in.readString();
            this.buttonText = in.readString();
            this.icon = in.readString();
            this.subtitle = in.readString();
            this.foldImage = in.readString();
        }

        public static final Parcelable.Creator<ItemMultilingual> CREATOR = new Parcelable.Creator<ItemMultilingual>() {
            @Override
            public ItemMultilingual createFromParcel(Parcel source) {
                return new ItemMultilingual(source);
            }

            @Override
            public ItemMultilingual[] newArray(int size) {
                return new ItemMultilingual[size];
            }
        };
    }

    /**
     * Push frequency limits; maxCount and interval come from the constructor, and isNoLongerPush
     * starts as false.
     */
    public static class Frequency implements Parcelable {
        public int maxCount;
        public long interval;
        public boolean isNoLongerPush;

        public Frequency(int maxCount, long interval) {
            this.maxCount = maxCount;
            this.interval = interval;
        }

        @Override
        public String toString() {
            return "Frequency{" +
                    "maxCount=" + maxCount +
                    ", interval=" + interval +
                    ", isNoLongerPush=" + isNoLongerPush +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.maxCount);
            dest.writeLong(this.interval);
            // The boolean is stored as int 1 or 0, and the reader treats only 1 as true.
            dest.writeInt(this.isNoLongerPush ? 1 : 0);
        }

        protected Frequency(Parcel in) {
            this.maxCount = in.readInt();
            this.interval = in.readLong();
            this.isNoLongerPush = in.readInt() == 1;
        }

        public static final Creator<Frequency> CREATOR = new Creator<Frequency>() {
            @Override
            public Frequency createFromParcel(Parcel source) {
                return new Frequency(source);
            }

            @Override
            public Frequency[] newArray(int size) {
                return new Frequency[size];
            }
        };
    }

}
