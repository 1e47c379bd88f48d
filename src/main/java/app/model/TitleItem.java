package app.model;

/**
 * A section title in a list: the title text resource, its top margin in pixels and its tint colour.
 */
public class TitleItem {
    public final int title;
    public final int topMargin;
    public final int color;

    public TitleItem(int title, int topMargin, int color) {
        this.title = title;
        this.topMargin = topMargin;
        this.color = color;
    }
}
