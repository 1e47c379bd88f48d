package list;

/**
 * One row of a list: the view type (usually the layout id) that shows it and the data it binds.
 */
public class ListItem<T> {
    public final int type;
    public final T data;

    public ListItem(int type, T data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListItem)) {
            return false;
        }
        ListItem<?> other = (ListItem<?>) o;
        return type == other.type && (data == null ? other.data == null : data.equals(other.data));
    }

    @Override
    public int hashCode() {
        return 31 * type + (data == null ? 0 : data.hashCode());
    }
}
