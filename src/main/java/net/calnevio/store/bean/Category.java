/*
 * Models a category and converts it to and from CategoryTable, one at a time or as lists. Single
 * converters fill the target they are given or create one, and return that target unchanged when
 * the source is null. The table-to-category list converter stops after five entries, while the
 * reverse direction converts every element.
 */
package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.calnevio.store.datamanager.table.CategoryTable;

public class Category {
    public String abTestId;
    public String deeplink;
    public int id;
    public int linkType;
    public Integer position;
    public int tagId;
    public String infoLink;
    public String name;
    public String description;
    public String iconUrl;
    public String linkRelation;
    public String imageUrl;

    /**
     * Equality checks id, linkType, deeplink, infoLink, name, linkRelation, abTestId and imageUrl;
     * hashCode uses the same eight fields, so equal categories hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Category category = (Category) o;
        if (id != category.id) return false;
        if (linkType != category.linkType) return false;
        if (!Objects.equals(deeplink, category.deeplink)) return false;
        if (!Objects.equals(infoLink, category.infoLink)) return false;
        if (!Objects.equals(name, category.name)) return false;
        if (!Objects.equals(linkRelation, category.linkRelation)) return false;
        if (!Objects.equals(abTestId, category.abTestId)) return false;

        return Objects.equals(imageUrl, category.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, linkType, deeplink, infoLink, name, linkRelation, abTestId, imageUrl);
    }

    /**
     * Copies seven fields: id, linkType, name, linkRelation, imageUrl, deeplink and infoLink;
     * abTestId, position, tagId, description and iconUrl keep their existing values.
     */
    public static Category categoryTableToCategory(CategoryTable dateCategoryTable, Category category) {
        if (dateCategoryTable == null) {
            return category;
        }
        if (category == null) {
            category = new Category();
        }
        category.id = dateCategoryTable.id;
        category.linkType = dateCategoryTable.linkType;
        category.name = dateCategoryTable.name;
        category.linkRelation = dateCategoryTable.linkRelation;
        category.imageUrl = dateCategoryTable.imageUrl;
        category.deeplink = dateCategoryTable.deeplink;
        category.infoLink = dateCategoryTable.infoLink;
        return category;
    }

    public static List<Category> categoryTableToCategory(List<CategoryTable> dateCategoryTableList) {
        int len = dateCategoryTableList == null ? 0 : dateCategoryTableList.size();
        if (len <= 0) {
            return Collections.emptyList();
        }
        // The output is capped at five: with eight tables the loop stops after the fifth is added,
        // and with three it converts all three.
        int targetSize = len;
        if (targetSize > 5) {
            targetSize = 5;
        }
        List<Category> targetList = new ArrayList<>(targetSize);
        for (CategoryTable dateCategoryTable : dateCategoryTableList) {
            targetList.add(categoryTableToCategory(dateCategoryTable, null));
            // The check runs after each add, so a null element, which becomes a null entry, still
            // counts toward the cap.
            if (targetList.size() == targetSize) {
                break;
            }
        }
        return targetList;
    }

    /**
     * Writes the same seven fields into the table and creates the table when none is passed.
     */
    public static CategoryTable categoryToCategoryTable(Category homeCategory, CategoryTable dateCategoryTable) {
        if (homeCategory == null) {
            return dateCategoryTable;
        }
        if (dateCategoryTable == null) {
            dateCategoryTable = new CategoryTable();
        }
        dateCategoryTable.id = homeCategory.id;
        dateCategoryTable.linkType = homeCategory.linkType;
        dateCategoryTable.name = homeCategory.name;
        dateCategoryTable.linkRelation = homeCategory.linkRelation;
        dateCategoryTable.imageUrl = homeCategory.imageUrl;
        dateCategoryTable.deeplink = homeCategory.deeplink;
        dateCategoryTable.infoLink = homeCategory.infoLink;
        return dateCategoryTable;
    }

    /**
     * Has no cap: every element is converted, and a null element becomes a null entry.
     */
    public static List<CategoryTable> categoryToCategoryTable(List<Category> homeCategoryList) {
        int len = homeCategoryList == null ? 0 : homeCategoryList.size();
        if (len <= 0) {
            return Collections.emptyList();
        }
        List<CategoryTable> targetList = new ArrayList<>(len);
        for (Category homeCategory : homeCategoryList) {
            targetList.add(categoryToCategoryTable(homeCategory, null));
        }
        return targetList;
    }
}
