package listmodel;

import java.util.List;

import list.ListItem;

/**
 * A change to the profile list: type says what is done with items at position (MineRepo sends
 * type 2 at position -1, items added at the end).
 */
public class ProfileEvent {
    public final int type;
    public final List<ListItem<?>> items;
    public final int position;

    public ProfileEvent(int type, List<ListItem<?>> items, int position) {
        this.type = type;
        this.items = items;
        this.position = position;
    }
}
