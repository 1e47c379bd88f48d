/*
 * Holds one locally scheduled notification message as a tree of Parcelable beans: the top-level
 * message carries an id, a sort weight and three nested parts for push frequency, display
 * conditions and message contents. Conditions and dynamic selections each hold an optional Regex
 * and Sql rule, and contents hold a list of per-language texts. Every type writes its fields to a
 * Parcel in a fixed order and reads them back in that same order in a protected Parcel constructor
 * reached through its CREATOR. Any field added to a type must therefore be written and read at the
 * same position.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Description: 本地通知推送Bean
 */
@Keep
public class LocalNotifyMsgResponse implements Parcelable {
    /**
     * Identifier of the message and the only value the public constructor sets, so frequency,
     * condition and contents stay null until assigned.
     */
    public long id;
    // 排序的权重
    public int sort;
    public Frequency frequency;
    public Condition condition;
    public Contents contents;

    public LocalNotifyMsgResponse(long id) {
        this.id = id;
    }

    /**
     * The label reads LocalNotifyMsgInfo rather than the class name, so search logs for that text;
     * nested parts print through their own toString, or as null.
     */
    @Override
    public String toString() {
        return "LocalNotifyMsgInfo{" +
                "id=" + id +
                ", sort=" + sort +
                ", frequency=" + frequency +
                ", condition=" + condition +
                ", contents=" + contents +
                '}';
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id and sort as primitives, then each nested part with writeParcelable, which records
     * the class name before the fields and writes a null marker for a null part, so unset parts
     * come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.sort);
        dest.writeParcelable(this.frequency, flags);
        dest.writeParcelable(this.condition, flags);
        dest.writeParcelable(this.contents, flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes: a long, an int, then three nested
     * parcelables; swapping any two reads would shift every later value.
     */
    protected LocalNotifyMsgResponse(Parcel in) {
        this.id = in.readLong();
        this.sort = in.readInt();
        // Each nested read passes the class loader of the expected type so the class name stored
        // in the parcel can be resolved.
        this.frequency = in.readParcelable(Frequency.class.getClassLoader());
        this.condition = in.readParcelable(Condition.class.getClassLoader());
        this.contents = in.readParcelable(Contents.class.getClassLoader());
    }

    /**
     * Entry point used by the Parcel framework; createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an empty array of the given size.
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
     * 消息推送，频率控制
     */
    public static class Frequency implements Parcelable {
        // 最大的推送次数
        public int maxCount;
        // 间隔时间
        public long interval;
        /**
         * Stored in the parcel as an int 1 or 0 rather than a boolean, and the reader treats only
         * 1 as true.
         */
        public boolean isNoLongerPush;

        /**
         * Sets the two limits; isNoLongerPush starts false.
         */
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
            dest.writeInt(this.isNoLongerPush ? 1 : 0);
        }

        /**
         * Reads maxCount, interval and the flag in write order; any int other than 1 gives false.
         */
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

    /**
     * 展示条件
     */
    public static class Condition implements Parcelable {
        /**
         * Optional rule parts; either may be null, and writeParcelable and readParcelable carry a
         * null through unchanged.
         */
        public Regex regex;
        public Sql sql;
        public String dynamicURL;

        /**
         * Leaves all three fields null for the caller to fill.
         */
        public Condition() {
        }

        @Override
        public String toString() {
            return "Condition{" +
                    "regex=" + regex +
                    ", sql=" + sql +
                    ", dynamicURL=" + dynamicURL +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes regex, sql and then dynamicURL; the string goes last, matching the read order
         * below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.regex, flags);
            dest.writeParcelable(this.sql, flags);
            dest.writeString(this.dynamicURL);
        }

        protected Condition(Parcel in) {
            this.regex = in.readParcelable(Regex.class.getClassLoader());
            this.sql = in.readParcelable(Sql.class.getClassLoader());
            this.dynamicURL = in.readString();
        }

        public static final Creator<Condition> CREATOR = new Creator<Condition>() {
            @Override
            public Condition createFromParcel(Parcel source) {
                return new Condition(source);
            }

            @Override
            public Condition[] newArray(int size) {
                return new Condition[size];
            }
        };
    }

    /**
     * 正则表达式
     */
    public static class Regex implements Parcelable {
        /**
         * Written as a single byte, 1 for true and 0 for false; the reader treats any non-zero
         * byte as true, unlike the int flag in Frequency, which accepts only 1.
         */
        public boolean isMain;
        public String regexText;

        public Regex(boolean isMain, String regexText) {
            this.isMain = isMain;
            this.regexText = regexText;
        }

        @Override
        public String toString() {
            return "Regex{" +
                    "isMain=" + isMain +
                    ", regexText='" + regexText + '\'' +
                    '}';
        }

        public static final Creator<Regex> CREATOR = new Creator<Regex>() {
            @Override
            public Regex createFromParcel(Parcel source) {
                return new Regex(source);
            }

            @Override
            public Regex[] newArray(int size) {
                return new Regex[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isMain ? (byte) 1 : (byte) 0);
            dest.writeString(this.regexText);
        }

        /**
         * Reads the byte flag and then the string, mirroring writeToParcel; a null regexText comes
         * back as null.
         */
        protected Regex(Parcel in) {
            this.isMain = in.readByte() != 0;
            this.regexText = in.readString();
        }
    }

    /**
     * Sql执行条件
     */
    public static class Sql implements Parcelable {
        /**
         * Same layout as Regex, a byte flag then the text, but the two stay distinct in a parcel
         * because writeParcelable records each class name.
         */
        public boolean isMain;
        public String sqlText;

        public Sql(boolean isMain, String sqlText) {
            this.isMain = isMain;
            this.sqlText = sqlText;
        }

        @Override
        public String toString() {
            return "Sql{" +
                    "isMain=" + isMain +
                    ", sqlText='" + sqlText + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isMain ? (byte) 1 : (byte) 0);
            dest.writeString(this.sqlText);
        }

        protected Sql(Parcel in) {
            this.isMain = in.readByte() != 0;
            this.sqlText = in.readString();
        }

        public static final Creator<Sql> CREATOR = new Creator<Sql>() {
            @Override
            public Sql createFromParcel(Parcel source) {
                return new Sql(source);
            }

            @Override
            public Sql[] newArray(int size) {
                return new Sql[size];
            }
        };
    }

    /**
     * 消息内容部分
     */
    public static class Contents implements Parcelable {
        public String category;
        public DynamicSelection dynamicSelection;
        public ArtificialRecommend artificialRecommend;
        public String styleCategory;
        /**
         * Parceled with writeTypedList, which writes the length (-1 for a null list) and then each
         * item's fields without a class name.
         */
        public List<ItemMultilingual> multilingual;

        public Contents() {
        }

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
            dest.writeParcelable(this.dynamicSelection, flags);
            dest.writeParcelable(this.artificialRecommend, flags);
            dest.writeString(this.styleCategory);
            // Every element must be an ItemMultilingual, because the reader rebuilds all of them
            // through ItemMultilingual.CREATOR.
            dest.writeTypedList(this.multilingual);
        }

        /**
         * Reads category, the two nested parts, styleCategory and then the list, matching the
         * write order.
         */
        protected Contents(Parcel in) {
            this.category = in.readString();
            this.dynamicSelection = in.readParcelable(DynamicSelection.class.getClassLoader());
            this.artificialRecommend = in.readParcelable(ArtificialRecommend.class.getClassLoader());
            this.styleCategory = in.readString();
            // Returns null when the writer stored a null list, otherwise a new ArrayList of the
            // stored length.
            this.multilingual = in.createTypedArrayList(ItemMultilingual.CREATOR);
        }

        public static final Creator<Contents> CREATOR = new Creator<Contents>() {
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
     * 动态选择的消息，点击后的内容详情
     */
    public static class DynamicSelection implements Parcelable {
        /**
         * Same Regex and Sql rule parts as Condition, plus three link strings.
         */
        public Regex regex;
        public Sql sql;
        public String deepLink;
        public String dynamicURL;
        public String dynamicParam;

        public DynamicSelection() {
        }

        @Override
        public String toString() {
            return "DynamicSelection{" +
                    "regex=" + regex +
                    ", sql=" + sql +
                    ", deepLink=" + deepLink +
                    ", dynamicURL=" + dynamicURL +
                    ", dynamicParam=" + dynamicParam +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * deepLink, dynamicURL and dynamicParam are all strings, so mixing up their order here or
         * in the reader would raise no error but would quietly swap the values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.regex, flags);
            dest.writeParcelable(this.sql, flags);
            dest.writeString(this.deepLink);
            dest.writeString(this.dynamicURL);
            dest.writeString(this.dynamicParam);
        }

        protected DynamicSelection(Parcel in) {
            this.regex = in.readParcelable(Regex.class.getClassLoader());
            this.sql = in.readParcelable(Sql.class.getClassLoader());
            this.deepLink = in.readString();
            this.dynamicURL = in.readString();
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
     * 人工推荐消息，点击后的内容详情
     */
    public static class ArtificialRecommend implements Parcelable {
        public String deepLink;

        /**
         * The only declared constructor, so the class has no no-argument constructor and creating
         * one with new needs a Parcel.
         */
        protected ArtificialRecommend(Parcel in) {
            this.deepLink = in.readString();
        }

        public void setDeepLink(String deepLink) {
            this.deepLink = deepLink;
        }

        public String getDeepLink() {
            return deepLink;
        }

        @Override
        public String toString() {
            return "ArtificialRecommend{" +
                    "deepLink='" + deepLink + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.deepLink);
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
     * 多语言消息内容
     */
    public static class ItemMultilingual implements Parcelable {
        /**
         * Six string fields, parceled as plain strings in declaration order; null strings
         * round-trip as null.
         */
        public String language;
        public String title;
        public String buttonText;
        public String icon;
        public String subtitle;
        public String foldImage;

        public ItemMultilingual() {
        }

        /**
         * foldImage is labeled foldImageURL in this output.
         */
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

        /**
         * No class name is written because Contents parcels the list with writeTypedList, and the
         * field order here must match the reader.
         */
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

        public static final Creator<ItemMultilingual> CREATOR = new Creator<ItemMultilingual>() {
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
}
