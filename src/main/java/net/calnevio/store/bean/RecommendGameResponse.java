/*
 * Recommendation response pairing a Config with a list of games whose element type is left open.
 * Config and its nested Ad are Parcelable, so these settings can be handed between Android
 * components. Each writes its fields in a fixed order that its Parcel constructor reads back in
 * the same order. RecommendGames holds a titled list of Game and is not parceled.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.Game;

public class RecommendGameResponse {

    public Config config;
    /**
     * Wildcard type: callers must check or cast each element, since the declared type admits any
     * object.
     */
    public List<?> games;

    @Override
    public String toString() {
        return "RecommendGameResponse{" +
                "config=" + config +
                ", games=" + games +
                '}';
    }

    public static class RecommendGames {

        public String title;
        public List<Game> list;

        @Override
        public String toString() {
            return "RecommendGames{" +
                    "title='" + title + '\'' +
                    ", list=" + list +
                    '}';
        }
    }


    public static class Config implements Parcelable {

        public int displayNumber;
        public GameRmdHeadStyle headStyle;
        /**
         * 运营配置Tag合集
         */
        public String operationTagID;

        /**
         * 测试标签
         */

        public String abTest;

        public Ad hisavana;

        @Override
        public String toString() {
            return "Config{" +
                    "displayNumber=" + displayNumber +
                    ", headStyle=" + headStyle +
                    ", operationTagID='" + operationTagID + '\'' +
                    ", ad=" + hisavana +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.displayNumber);
            dest.writeParcelable(this.headStyle, flags);
            dest.writeString(this.operationTagID);
            dest.writeString(this.abTest);
            dest.writeParcelable(this.hisavana, flags);
        }

        /**
         * Keeps a no-arg constructor available, since declaring the Parcel constructor removes the
         * implicit one.
         */
        public Config() {
        }

        /**
         * Reads in the write order; passing each class's own loader lets readParcelable find
         * GameRmdHeadStyle and Ad when rebuilding them.
         */
        protected Config(Parcel in) {
            this.displayNumber = in.readInt();
            this.headStyle = in.readParcelable(GameRmdHeadStyle.class.getClassLoader());
            this.operationTagID = in.readString();
            this.abTest = in.readString();
            this.hisavana = in.readParcelable(Ad.class.getClassLoader());
        }

        public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel source) {
                return new Config(source);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };
    }

    public static class Ad implements Parcelable {

        /**
         * Nullable, so writeToParcel prefixes it with a presence byte: 0 for null, or 1 followed
         * by the value.
         */
        public Integer showRate;
        public int[] positions;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "Ad{" +
                    "showRate=" + showRate +
                    ", positions=" + Arrays.toString(positions) +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (this.showRate == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.showRate);
            }
            // writeIntArray paired with createIntArray also carries a null array through as null.
            dest.writeIntArray(this.positions);
        }

        public Ad() {
        }

        protected Ad(Parcel in) {
            if (in.readByte() == 0) {
                this.showRate = null;
            } else {
                this.showRate = in.readInt();
            }
            this.positions = in.createIntArray();
        }

        public static final Creator<Ad> CREATOR = new Creator<Ad>() {
            @Override
            public Ad createFromParcel(Parcel source) {
                return new Ad(source);
            }

            @Override
            public Ad[] newArray(int size) {
                return new Ad[size];
            }
        };
    }

}
