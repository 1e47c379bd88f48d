package net.calnevio.store.ahacomponent;

import java.util.ArrayList;
import java.util.List;

import app.feed.registry.ViewHolderHostAdapter;
import list.ListItem;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * A list of items of registered view types on a page: each item's type picks the layout and the
 * binder (app.feed.registry.ViewHolders), and its data is bound with the page's image requests.
 */
public class ItemAdapter extends ViewHolderHostAdapter {

    /**
     * Loads again when a retry item is tapped; may be null.
     */
    private final Runnable retry;
    private final List<ListItem<?>> items = new ArrayList<>();

    public ItemAdapter(ViewContext context, Runnable retry) {
        super(context);
        this.retry = retry;
    }

    public void setItems(List<? extends ListItem<?>> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /** A RESET notify replaces the rows with its items (each a view type and its data). */
    public void setDataNotify(com.transsion.aha.viewholder.bean.DataNotify notify) {
        if (notify == null || notify.type != com.transsion.aha.viewholder.bean.DataNotify.Type.RESET || notify.items == null) {
            return;
        }
        List<ListItem<?>> rows = new ArrayList<>();
        for (com.transsion.aha.viewholder.bean.WrapData<?> row : notify.items) {
            rows.add(new ListItem<>(row.type, row.data));
        }
        setItems(rows);
    }

    public void setData(List<? extends ListItem<?>> newItems) {
        setItems(newItems);
    }

    public void submitItems(List<? extends ListItem<?>> newItems) {
        setItems(newItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected ListItem<?> itemAt(int position) {
        return items.get(position);
    }
}
