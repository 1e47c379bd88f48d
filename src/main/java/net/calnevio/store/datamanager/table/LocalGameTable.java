/*
 * Plain holder that pairs a final string id with an Integer flag, which stays null until it is
 * set.
 */
package net.calnevio.store.datamanager.table;

public class LocalGameTable {
    public final String id;
    public Integer flag;

    public LocalGameTable(String id) {
        this.id = id;
    }
}
