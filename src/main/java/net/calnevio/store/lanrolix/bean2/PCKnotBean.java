/*
 * Plain holder with public mutable fields for one item's id, status, icon, progress, title and
 * text.
 */
package net.calnevio.store.lanrolix.bean2;

public class PCKnotBean {
    public int id;
    public int status;
    public Object icon;
    public long progress;
    public String title;
    public String desc;
}
