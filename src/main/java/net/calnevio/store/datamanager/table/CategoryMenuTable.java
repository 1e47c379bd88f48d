package net.calnevio.store.datamanager.table;

import java.util.List;

/**
 * A row of the `CategoryMenu` table: one entry of a category menu (id, icon, name, the category
 * ids it groups, its order) and its tags.
 */
public class CategoryMenuTable {
    public final int id;
    public String iconUrl;
    public String name;
    public int[] categoryTags;
    public int displayOrder;
    public List<TagTable> tags;

    public CategoryMenuTable(int id) {
        this.id = id;
    }
}
