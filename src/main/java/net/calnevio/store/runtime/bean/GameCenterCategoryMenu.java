/*
 * Holds one game-center navigation entry and converts it to and from its database row,
 * CategoryMenuTable, either one at a time or as lists. Going from entry to row also turns each Tag
 * into a TagTable. Going from row to entry copies only the scalar fields and the tag-id array. The
 * entry can also cross process boundaries as a Parcelable, but only five of its fields go into the
 * parcel.
 */
package net.calnevio.store.runtime.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.GroupStatistic;
import net.calnevio.store.ahacomponent.bean.Tag;
import net.calnevio.store.datamanager.table.CategoryMenuTable;
import net.calnevio.store.datamanager.table.TagTable;

/**
 * 游戏中心 导航栏item
 */
public class GameCenterCategoryMenu implements Parcelable {
    public int displayOrder;    //排序
    public String iconUrl;                  //icon
    public int id;                         //id
    public String name;                     //名称
    /**
     * Both conversions assign this same int[] object to the other side, and neither one copies it,
     * so a change made through either side shows on both.
     */
    public int[] categoryTags;
    /**
     * A table row never sets this list, and the parcel never writes it. An entry rebuilt from a
     * row or a parcel therefore has null here.
     */
    public ArrayList<Tag> tags;
    public ShareMenuSelectedPosition shareMenuSelectedPosition;
    public GroupStatistic groupStatistic;

    public GameCenterCategoryMenu(int id, String iconUrl, String name, int[] categoryTags, int displayOrder) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.name = name;
        this.categoryTags = categoryTags;
        this.displayOrder = displayOrder;
    }
    /**
     * Sets only the id. The other fields keep their defaults of zero or null until a caller or a
     * conversion fills them.
     */
    public GameCenterCategoryMenu(int id) {
        this.id = id;
    }
    /**
     * Fills the given entry, or a new one keyed by the row id when the entry is null. An existing
     * entry keeps its own id even if the row's id differs. A null row returns the second argument
     * unchanged, and that argument may itself be null.
     */
    public static GameCenterCategoryMenu categoryMenuTableToCategoryMenu(CategoryMenuTable categoryMenuTable, GameCenterCategoryMenu gameCenterCategoryMenu) {
        if (categoryMenuTable == null) {
            return gameCenterCategoryMenu;
        }
        if (gameCenterCategoryMenu == null) {
            gameCenterCategoryMenu = new GameCenterCategoryMenu(categoryMenuTable.id);
        }
        gameCenterCategoryMenu.iconUrl = categoryMenuTable.iconUrl;
        gameCenterCategoryMenu.name = categoryMenuTable.name;
        gameCenterCategoryMenu.categoryTags = categoryMenuTable.categoryTags;
        gameCenterCategoryMenu.displayOrder = categoryMenuTable.displayOrder;
        return gameCenterCategoryMenu;
    }

    /**
     * Mirrors the method above. A null entry returns the given row untouched, and a null row is
     * replaced by a new one keyed by the entry id.
     */
    public static CategoryMenuTable categoryMenuToCategoryMenuTable(GameCenterCategoryMenu gameCenterCategoryMenu, CategoryMenuTable categoryMenuTable) {
        if (gameCenterCategoryMenu == null)
            return categoryMenuTable;
        if (categoryMenuTable == null) {
            categoryMenuTable = new CategoryMenuTable(gameCenterCategoryMenu.id);
        }
        categoryMenuTable.iconUrl = gameCenterCategoryMenu.iconUrl;
        categoryMenuTable.name = gameCenterCategoryMenu.name;
        categoryMenuTable.categoryTags = gameCenterCategoryMenu.categoryTags;
        categoryMenuTable.displayOrder = gameCenterCategoryMenu.displayOrder;
        // Tags are converted only when the list has at least one element. Otherwise the row keeps
        // whatever tags it already held, so reusing a row with an entry whose tags are empty
        // leaves the old TagTables in place.
        int tagSize = gameCenterCategoryMenu.tags == null ? 0 : gameCenterCategoryMenu.tags.size();
        if (tagSize > 0) {
            ArrayList<TagTable> temp = new ArrayList<>(tagSize);
            for (Tag tag : gameCenterCategoryMenu.tags) {
                TagTable tagTable = Tag.tagToTagTable(tag, null);
                temp.add(tagTable);
            }
            categoryMenuTable.tags = temp;
        }
        return categoryMenuTable;
    }


    /**
     * Returns the immutable Collections.emptyList() for null or empty input, so callers must not
     * add to the result. A null element becomes a null entry, because the single-row overload
     * returns its null second argument.
     */
    public static List<GameCenterCategoryMenu> categoryMenuTableToCategoryMenu(List<CategoryMenuTable> categoryMenuTables) {
        int size = categoryMenuTables == null ? 0 : categoryMenuTables.size();
        if (size <= 0) {
            return Collections.emptyList();
        }
        List<GameCenterCategoryMenu> gameCenterCategoryMenus = new ArrayList<>(size);
        for (CategoryMenuTable categoryMenuTable : categoryMenuTables) {
            GameCenterCategoryMenu gameCenterCategory = categoryMenuTableToCategoryMenu(categoryMenuTable, null);
            gameCenterCategoryMenus.add(gameCenterCategory);
        }
        return gameCenterCategoryMenus;
    }

    /**
     * Same pattern in reverse: null or empty input gives an immutable empty list, and a null entry
     * gives a null row.
     */
    public static List<CategoryMenuTable> categoryMenuToCategoryMenuTable(List<GameCenterCategoryMenu> gameCenterCategoryMenus) {
        int size = gameCenterCategoryMenus == null ? 0 : gameCenterCategoryMenus.size();
        if (size <= 0) {
            return Collections.emptyList();
        }
        List<CategoryMenuTable> categoryMenuTables = new ArrayList<>(size);
        for (GameCenterCategoryMenu gameCenterCategoryMenu : gameCenterCategoryMenus) {
            CategoryMenuTable categoryMenuTable = categoryMenuToCategoryMenuTable(gameCenterCategoryMenu, null);
            categoryMenuTables.add(categoryMenuTable);
        }
        return categoryMenuTables;
    }


    public static class ShareMenuSelectedPosition {
        /**
         * Starts at -1 until a caller assigns a position.
         */
        public int position = -1;
    }

    // region parcelable
    protected GameCenterCategoryMenu(Parcel in) {
        // These reads must follow exactly the order that writeToParcel writes: id, iconUrl, name,
        // categoryTags, displayOrder. Swapping any two of them would put values into the wrong
        // fields.
        this.id = in.readInt();
        this.iconUrl = in.readString();
        this.name = in.readString();
        this.categoryTags = in.createIntArray();
        this.displayOrder = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.iconUrl);
        dest.writeString(this.name);
        // writeIntArray pairs with createIntArray on the reading side, and the pair carries a null
        // array through as null.
        dest.writeIntArray(this.categoryTags);
        dest.writeInt(this.displayOrder);
    }

    /**
     * Lets Parcel and Intent extras rebuild entries through the protected Parcel constructor.
     */
    public static final Creator<GameCenterCategoryMenu> CREATOR = new Creator<GameCenterCategoryMenu>() {
        @Override
        public GameCenterCategoryMenu createFromParcel(Parcel source) {
            return new GameCenterCategoryMenu(source);
        }

        @Override
        public GameCenterCategoryMenu[] newArray(int size) {
            return new GameCenterCategoryMenu[size];
        }
    };

    // endregion
}
