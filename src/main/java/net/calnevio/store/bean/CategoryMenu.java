/*
 * Models a menu entry that carries tags. It converts to and from CategoryMenuTable and can also
 * travel as a Parcelable. Table conversions copy iconUrl, name, categoryTags and displayOrder, and
 * set id only when they create a new target. Parceling covers id, iconUrl, name, categoryTags and
 * displayOrder, so tags and shareMenuSelectedPosition do not reach the receiving side.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.Tag;
import net.calnevio.store.datamanager.table.CategoryMenuTable;
import net.calnevio.store.datamanager.table.TagTable;

public class CategoryMenu implements Parcelable{
    public int id;
    public ArrayList<Tag> tags;
    public String iconUrl;
    public String name;
    /**
     * Table conversions assign this array by reference, so a later change to its elements shows
     * through both objects.
     */
    public int[] categoryTags;
    public int displayOrder;
    public ShareMenuSelectedPosition shareMenuSelectedPosition;

    public CategoryMenu(int id) {
        this.id = id;
    }

    /**
     * When an existing menu is passed, its id is kept rather than replaced by the table id; tags
     * are not read from the table here.
     */
    public static CategoryMenu categoryMenuTableToCategoryMenu(CategoryMenuTable categoryMenuTable, CategoryMenu categoryMenu) {
        if (categoryMenuTable == null) {
            return categoryMenu;
        }
        if (categoryMenu == null) {
            categoryMenu = new CategoryMenu(categoryMenuTable.id);
        }
        categoryMenu.iconUrl = categoryMenuTable.iconUrl;
        categoryMenu.name = categoryMenuTable.name;
        categoryMenu.categoryTags = categoryMenuTable.categoryTags;
        categoryMenu.displayOrder = categoryMenuTable.displayOrder;
        return categoryMenu;
    }

    /**
     * Tags are converted through Tag.tagToTagTable only when the menu has at least one; with none,
     * any tags already on the table stay as they were.
     */
    public static CategoryMenuTable categoryMenuToCategoryMenuTable(CategoryMenu categoryMenu, CategoryMenuTable categoryMenuTable) {
        if (categoryMenu == null) {
            return categoryMenuTable;
        }
        if (categoryMenuTable == null) {
            categoryMenuTable = new CategoryMenuTable(categoryMenu.id);
        }
        categoryMenuTable.iconUrl = categoryMenu.iconUrl;
        categoryMenuTable.name = categoryMenu.name;
        categoryMenuTable.categoryTags = categoryMenu.categoryTags;
        categoryMenuTable.displayOrder = categoryMenu.displayOrder;

        int len = categoryMenu.tags == null ? 0 : categoryMenu.tags.size();
        if (len > 0) {
            ArrayList<TagTable> targetList = new ArrayList<>(len);
            for (Tag tag : categoryMenu.tags) {
                targetList.add(Tag.tagToTagTable(tag, null));
            }
            categoryMenuTable.tags = targetList;
        }
        return categoryMenuTable;
    }

    /**
     * Converts each table in order, and a null table becomes a null entry; null or empty input
     * gives an immutable empty list.
     */
    public static List<CategoryMenu> categoryMenuTableToCategoryMenu(List<CategoryMenuTable> homeCategoryMenuList) {
        int len = homeCategoryMenuList == null ? 0 : homeCategoryMenuList.size();
        if (len <= 0) {
            return Collections.emptyList();
        }
        List<CategoryMenu> targetList = new ArrayList<>(len);
        for (CategoryMenuTable categoryMenuTable : homeCategoryMenuList) {
            targetList.add(categoryMenuTableToCategoryMenu(categoryMenuTable, null));
        }
        return targetList;
    }

    /**
     * Mirrors the list conversion above in the reverse direction, including the tag conversion for
     * each menu.
     */
    public static List<CategoryMenuTable> categoryMenuToCategoryMenuTable(List<CategoryMenu> CategoryMenuList) {
        int len = CategoryMenuList == null ? 0 : CategoryMenuList.size();
        if (len <= 0) {
            return Collections.emptyList();
        }
        List<CategoryMenuTable> targetList = new ArrayList<>(len);
        for (CategoryMenu CategoryMenu : CategoryMenuList) {
            targetList.add(categoryMenuToCategoryMenuTable(CategoryMenu, null));
        }
        return targetList;
    }

    public CategoryMenu(int id, String iconUrl, String name, int[] categoryTags, int displayOrder) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.name = name;
        this.categoryTags = categoryTags;
        this.displayOrder = displayOrder;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, iconUrl, name, the int
     * array, then displayOrder.
     */
    protected CategoryMenu(Parcel in) {
        id = in.readInt();
        iconUrl = in.readString();
        name = in.readString();
        categoryTags = in.createIntArray();
        displayOrder = in.readInt();
    }

    public static final Creator<CategoryMenu> CREATOR = new Creator<CategoryMenu>() {
        @Override
        public CategoryMenu createFromParcel(Parcel source) {
            return new CategoryMenu(source);
        }

        @Override
        public CategoryMenu[] newArray(int size) {
            return new CategoryMenu[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(iconUrl);
        dest.writeString(name);
        // writeIntArray also accepts a null array, which createIntArray reads back as null.
        dest.writeIntArray(categoryTags);
        dest.writeInt(displayOrder);
    }

    /**
     * Holds a mutable position that every holder of the same instance sees; it starts at -1 until
     * a position is set.
     */
    public static class ShareMenuSelectedPosition {
        public int position = -1;
    }
}
