/*
 * Maps home-page category entries to and from their database rows, field by field, one at a time
 * or as lists. Each single mapping fills a given target or makes a new one, and the list versions
 * call it for each item with a fresh target. Equality and hashing cover all seven fields, so two
 * categories compare by content.
 */
package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.calnevio.store.datamanager.table.FeatureCategoryTable;

public class HomeCategory {

	public int id;
	public int linkType;
	public String deeplink;
	public String name;
	public String linkRelation;
	public String infoLink;
	public String imageUrl;

	/**
	 * Returns current unchanged, even if it is null, when table is null. Otherwise it writes all
	 * seven fields into current, creating current first if it is null.
	 */
	public static HomeCategory categoryTableToCategory(FeatureCategoryTable table, HomeCategory current) {

		if (table == null) {
			return current;
		}

		if (null == current) {
			current = new HomeCategory();
		}

		current.id = table.id;
		current.linkType = table.linkType;
		current.infoLink = table.infoLink;
		current.name = table.name;
		current.linkRelation = table.linkRelation;
		current.imageUrl = table.imageUrl;
		current.deeplink = table.deeplink;

		return current;
	}

	/**
	 * Works like the mapping above in the other direction: a null category returns table as given,
	 * and a null table is created before the seven fields are copied.
	 */
	public static FeatureCategoryTable categoryToCategoryTable(HomeCategory current, FeatureCategoryTable table) {

		if (current == null) {
			return table;
		}

		if (null == table) {
			table = new FeatureCategoryTable();
		}

		table.id = current.id;
		table.linkType = current.linkType;
		table.infoLink = current.infoLink;
		table.name = current.name;
		table.linkRelation = current.linkRelation;
		table.imageUrl = current.imageUrl;
		table.deeplink = current.deeplink;

		return table;
	}

	/**
	 * Compares all seven fields, and the classes must match exactly, so an instance of a subclass
	 * never equals a plain HomeCategory.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		HomeCategory category = (HomeCategory) o;
		return id == category.id &&
				linkType == category.linkType &&
				Objects.equals(deeplink, category.deeplink) &&
				Objects.equals(name, category.name) &&
				Objects.equals(linkRelation, category.linkRelation) &&
				Objects.equals(infoLink, category.infoLink) &&
				Objects.equals(imageUrl, category.imageUrl);
	}

	@Override
	public int hashCode() {
		// Hashes the same seven fields that equals compares, so equal categories always get equal
		// hash codes.
		return Objects.hash(id, linkType, deeplink, name, linkRelation, infoLink, imageUrl);
	}

	/**
	 * Returns an immutable empty list for null or empty input. Otherwise it returns one category
	 * per row, in order; a null row gives a null entry, because the single mapping returns its
	 * null target.
	 */
	public static List<HomeCategory> categoryTableToCategory(List<FeatureCategoryTable> origin) {
		int size = origin == null ? 0 : origin.size();
		if (size <= 0) {
			return Collections.emptyList();
		}

		List<HomeCategory> list = new ArrayList<>(size);

		for (FeatureCategoryTable table: origin) {
			list.add(categoryTableToCategory(table, null));
		}

		return list;
	}

	/**
	 * Returns an immutable empty list for null or empty input; a null category in the input gives
	 * a null row in the output.
	 */
	public static List<FeatureCategoryTable> categoryToCategoryTable(List<HomeCategory> origin) {

		int size = origin == null ? 0 : origin.size();

		if (size <= 0) {
			return Collections.emptyList();
		}

		List<FeatureCategoryTable> list = new ArrayList<>(size);

		for (HomeCategory category: origin) {
			list.add(categoryToCategoryTable(category, null));
		}

		return list;
	}
}
