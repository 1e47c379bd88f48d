/*
 * Plain holder for one popup record with text, colour, redirect, timing and priority fields. It is
 * not Parcelable and can be built either with an id or empty.
 */
package net.calnevio.store.datamanager.table;

public class PopupTable {
    public int id;
    public String image;
    public String mainTitle;
    /**
     * Colours are stored as long, so toString prints them as decimal numbers.
     */
    public long mainTitleColor;
    public String subTitle;
    public long subTitleColor;
    public String cta;
    public int redirectType;
    public String redirectValue;
    public int priority;
    public long startAt;
    public long endAt;
    public int interval;
    public int gameId;
    public long createdAt;
    public String popupFloatingWidgetImageUrl;
    /**
     * A boxed Long, so that null can be told apart from a time of 0.
     */
    public Long lastShowTime;

    public PopupTable(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "PopupTable{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", mainTitle='" + mainTitle + '\'' +
                ", mainTitleColor=" + mainTitleColor +
                ", subTitle='" + subTitle + '\'' +
                ", subTitleColor=" + subTitleColor +
                ", cta='" + cta + '\'' +
                ", redirectType=" + redirectType +
                ", redirectValue='" + redirectValue + '\'' +
                ", priority=" + priority +
                ", startAt=" + startAt +
                ", endAt=" + endAt +
                ", interval=" + interval +
                ", gameId=" + gameId +
                ", createdAt=" + createdAt +
                ", popupFloatingWidgetImageUrl='" + popupFloatingWidgetImageUrl + '\'' +
                ", lastShowTime=" + lastShowTime +
                '}';
    }

    /**
     * Leaves id at 0 and every other field at its default, including a null lastShowTime.
     */
    public PopupTable() {
    }
}
