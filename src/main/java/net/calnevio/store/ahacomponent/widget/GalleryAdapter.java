/*
 * Keeps its own copy of the items last set, so that GalleryLayoutManager can read an item by
 * position and ask the subclass for that item's size.
 */
package net.calnevio.store.ahacomponent.widget;

import java.util.ArrayList;
import java.util.List;

import list.ListItem;
import net.calnevio.store.ahacomponent.PagedItemAdapter;
import net.calnevio.store.viewcomponent.ViewContext;

/** The items of an image gallery; GalleryLayoutManager asks it for each item's size. */
public abstract class GalleryAdapter extends PagedItemAdapter<ListItem<?>> {
    private final List<ListItem<?>> shown = new ArrayList<>();

    public GalleryAdapter(ViewContext context, Runnable retry) {
        super(context, retry);
    }

    public abstract GalleryLayoutManager.ItemSize getItemSize(ListItem<?> holder);

    @Override
    public void setItems(List<ListItem<?>> newItems) {
        // Replaces the copy before the base adapter sees the new items; a null list leaves the
        // copy empty.
        shown.clear();
        if (newItems != null) {
            shown.addAll(newItems);
        }
        super.setItems(newItems);
    }

    public ListItem<?> getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list last set.
        return shown.get(position);
    }
}
