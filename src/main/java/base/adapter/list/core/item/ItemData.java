package base.adapter.list.core.item;

import list.ListItem;

/**
 * A list row (view type and data); the same as {@link ListItem}, under the name the item adapters use.
 */
public class ItemData<T> extends ListItem<T> {

    public ItemData(int type, T data) {
        super(type, data);
    }
}
