/*
 * Mutable rectangle edges, all zero at first, plus a label.
 */
package app.model;

public class ItemBounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public String label;

    public ItemBounds(String label) {
        this.label = label;
    }
}
