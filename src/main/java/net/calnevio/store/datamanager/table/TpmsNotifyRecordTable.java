/*
 * Counts notifications for one package name and keeps their time; the constructor sets only the
 * package name.
 */
package net.calnevio.store.datamanager.table;

public class TpmsNotifyRecordTable {

    public String packageName;

    public int notifyNum;

    public long notifyTime;

    public TpmsNotifyRecordTable(String packageName) {
        this.packageName = packageName;
    }
}
