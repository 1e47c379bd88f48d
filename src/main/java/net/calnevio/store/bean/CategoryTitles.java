/*
 * Wraps the category tab list as given; the list is stored, not copied.
 */
package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.datamanager.bean.CategoryTitle;

/**
 * The category tabs.
 */
public class CategoryTitles {
    public List<CategoryTitle> list;

    public CategoryTitles(List<CategoryTitle> list) {
        this.list = list;
    }
}
