/*
 * Feature category holder with two-way copy helpers to and from FeatureCategoryTable, plus value
 * equality. Each single-object converter fills a caller-supplied target or a new one, copying id,
 * linkType, name, linkRelation, imageUrl and deeplink; the list converters call it once per
 * element with a null target. equals and hashCode use those same six fields, so categories
 * converted from matching rows compare equal.
 */
package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.calnevio.store.datamanager.table.FeatureCategoryTable;

public class FeatureCategory {

    public int id;

    public int linkType;

    public String deeplink;

    public String name;

    public String linkRelation;

    public String imageUrl;

    public static FeatureCategory categoryTableToCategory(FeatureCategoryTable table, FeatureCategory category) {
        // A null source returns the target unchanged, which may itself be null.
        if (table == null) {
            return category;
        }

        // An existing category is overwritten in place and the same instance is returned.
        if (category == null) {
            category = new FeatureCategory();
        }

        category.id = table.id;
        category.linkType = table.linkType;
        category.name = table.name;
        category.linkRelation = table.linkRelation;
        category.imageUrl = table.imageUrl;
        category.deeplink = table.deeplink;

        return category;
    }

    public static List<FeatureCategory> categoryTableToCategory(List<FeatureCategoryTable> tables) {
        // Null and empty input both return Collections.emptyList(), which is immutable, so callers
        // must not add to it.
        int size = tables == null ? 0 : tables.size();
        if (size <= 0) {
            return Collections.emptyList();
        }

        List<FeatureCategory> categoryList = new ArrayList<>(size);
        for (FeatureCategoryTable table:tables) {
            // A null element yields a null entry, since the single converter returns its null
            // target: [t1, null] becomes [c1, null].
            FeatureCategory category = categoryTableToCategory(table, null);
            categoryList.add(category);
        }

        return categoryList;
    }

    public static FeatureCategoryTable categoryToCategoryTable(FeatureCategory category, FeatureCategoryTable table) {
        if (category == null) {
            // Mirrors the reverse converter: null source returns the table as given.
            return table;
        }

        if (table == null) {
            table = new FeatureCategoryTable();
        }

        table.id = category.id;
        table.linkType = category.linkType;
        table.name = category.name;
        table.linkRelation = category.linkRelation;
        table.imageUrl = category.imageUrl;
        table.deeplink = category.deeplink;

        return table;
    }

    public static List<FeatureCategoryTable> categoryToCategoryTable(List<FeatureCategory> categoryList) {
        // Same empty-list rule as the reverse direction.
        int size = categoryList == null ? 0 : categoryList.size();
        if (size <= 0) {
            return Collections.emptyList();
        }

        List<FeatureCategoryTable> tableList = new ArrayList<>(size);
        for (FeatureCategory category:categoryList) {
            FeatureCategoryTable table = categoryToCategoryTable(category, null);
            tableList.add(table);
        }

        return tableList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a subclass instance never equals a plain FeatureCategory.
        if (o == null || getClass() != o.getClass()) return false;
        FeatureCategory that = (FeatureCategory) o;
        if (id != that.id) return false;
        if (linkType != that.linkType) return false;
        if (!Objects.equals(deeplink, that.deeplink)) return false;
        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(linkRelation, that.linkRelation)) return false;
        return Objects.equals(imageUrl, that.imageUrl);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping the two consistent.
        return Objects.hash(id, linkType, deeplink, name, linkRelation, imageUrl);
    }
}
