package net.calnevio.store.datamanager.table;

/**
 * A row of the `Tag` table: a category tag by id, with its name.
 */
public class TagTable {
    public final int id;
    public String name;

    public TagTable(int id) {
        this.id = id;
    }
}
