/*
 * A tab descriptor that extends the server tab fields with a type, a game type, algorithm info and
 * a refresh flag, and can pass through a Parcel. Static helpers convert lists of CpkTabInfoWrap to
 * and from QuickAppTabTable rows. The list helper records each item's list position as the row's
 * sequence.
 */
package net.calnevio.store.runtime.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.datamanager.table.QuickAppTabTable;

public class CpkTabInfo extends CpkTabResponse implements Parcelable {
    public String type; //cpk taggroup
    public String gameType;
    public String algo_info;   //推荐算法信息
    public boolean refresh; //是否刷新

    /**
     * Not written to the Parcel, so a copy read back from one has this set to null.
     */
    public ShareSelectedPosition shareSelectedPosition;

    public CpkTabInfo() {
    }

    /**
     * Writes twelve fields in a fixed order that the Parcel constructor must read in exactly the
     * same order. gameType and refresh are not written, so they come back as null and false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.namePreSelectColor);
        dest.writeString(this.nameSelectedColor);
        dest.writeString(this.selectedStartColor);
        dest.writeString(this.selectedEndColor);
        dest.writeString(this.startColor);
        dest.writeString(this.endColor);
        dest.writeString(this.imageUrl);
        dest.writeString(this.type);
        dest.writeString(this.algo_info);
    }

    /**
     * Reads in the same order that writeToParcel writes; reordering either one alone shifts every
     * later value.
     */
    public CpkTabInfo(Parcel in) {
        this.id = in.readInt();
        this.key = in.readString();
        this.name = in.readString();
        this.namePreSelectColor = in.readString();
        this.nameSelectedColor = in.readString();
        this.selectedStartColor = in.readString();
        this.selectedEndColor = in.readString();
        this.startColor = in.readString();
        this.endColor = in.readString();
        this.imageUrl = in.readString();
        this.type = in.readString();
        this.algo_info = in.readString();
    }

    /**
     * 0 because nothing here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable machinery finds CREATOR by this name to rebuild instances and arrays.
     */
    public static final Creator<CpkTabInfo> CREATOR = new Creator<CpkTabInfo>() {
        @Override
        public CpkTabInfo createFromParcel(Parcel source) {
            return new CpkTabInfo(source);
        }

        @Override
        public CpkTabInfo[] newArray(int size) {
            return new CpkTabInfo[size];
        }
    };

    /**
     * Holds one position; the only constructor always overwrites the -1 initializer.
     */
    public static class ShareSelectedPosition {
        public int position = -1;

        public ShareSelectedPosition(int position) {
            this.position = position;
        }
    }

    /*-----------------------db对象转换相关逻辑-----------------------*/

    private static QuickAppTabTable cpkTabInfoToQuickAppTab(CpkTabInfoWrap cpkTabInfoWrap, int sequence) {
        // A null wrap yields a null row, which the list helper adds as it is.
        if (cpkTabInfoWrap == null) {
            return null;
        }
        QuickAppTabTable table = new QuickAppTabTable();
        table.id = cpkTabInfoWrap.id;
        table.key = cpkTabInfoWrap.key;
        table.name = cpkTabInfoWrap.name;
        table.imageUrl = cpkTabInfoWrap.imageUrl;
        table.endColor = cpkTabInfoWrap.endColor;
        table.startColor = cpkTabInfoWrap.startColor;
        table.namePreSelectColor = cpkTabInfoWrap.namePreSelectColor;
        table.nameSelectedColor = cpkTabInfoWrap.nameSelectedColor;
        table.selectedStartColor = cpkTabInfoWrap.selectedStartColor;
        table.selectedEndColor = cpkTabInfoWrap.selectedEndColor;
        table.algo_info = cpkTabInfoWrap.algo_info;
        table.sequence = sequence;
        return table;
    }

    /**
     * Copies the same fields in reverse; sequence is not carried back, and a null row yields null.
     */
    private static CpkTabInfoWrap quickAppTabToCpkTabInfo(QuickAppTabTable table) {
        if (table == null) {
            return null;
        }
        CpkTabInfoWrap cpkTabInfoWrap = new CpkTabInfoWrap();
        cpkTabInfoWrap.id = table.id;
        cpkTabInfoWrap.key = table.key;
        cpkTabInfoWrap.name = table.name;
        cpkTabInfoWrap.imageUrl = table.imageUrl;
        cpkTabInfoWrap.startColor = table.startColor;
        cpkTabInfoWrap.endColor = table.endColor;
        cpkTabInfoWrap.selectedEndColor = table.selectedEndColor;
        cpkTabInfoWrap.selectedStartColor = table.selectedStartColor;
        cpkTabInfoWrap.nameSelectedColor = table.nameSelectedColor;
        cpkTabInfoWrap.namePreSelectColor = table.namePreSelectColor;
        cpkTabInfoWrap.algo_info = table.algo_info;
        return cpkTabInfoWrap;
    }

    /**
     * A null or empty list gives an immutable empty list. Otherwise each row's sequence is its
     * index, so [a, b] becomes rows with sequence 0 and 1.
     */
    public static List<QuickAppTabTable> cpkTabInfoToQuickAppTabTable(List<CpkTabInfoWrap> list) {
        int size = list == null ? 0 : list.size();
        if (size <= 0) {
            return Collections.emptyList();
        }
        List<QuickAppTabTable> result = new ArrayList<>(size);
        for (int i = 0; i < list.size(); i++) {
            result.add(cpkTabInfoToQuickAppTab(list.get(i), i));
        }
        return result;
    }

    /**
     * A null or empty list gives an immutable empty list; the result follows the order of the
     * given rows, not their sequence values.
     */
    public static List<CpkTabInfoWrap> quickAppTabTableToCpkTabInfo(List<QuickAppTabTable> list) {
        int size = list == null ? 0 : list.size();
        if (size <= 0) {
            return Collections.emptyList();
        }
        List<CpkTabInfoWrap> result = new ArrayList<>(size);
        for (QuickAppTabTable item : list) {
            result.add(quickAppTabToCpkTabInfo(item));
        }
        return result;
    }
}
