/*
 * Paging state for a group: a fixed flag and limit, with offset starting at 0 and a title flag.
 */
package net.calnevio.store.bean;

public class RefreshGroup {

    public final String flag;
    public final int limit;
    public boolean showTitle;
    public int offset = 0;

    public RefreshGroup(String flag, int limit) {
        this.flag = flag;
        this.limit = limit;
    }
    
}
