package viewholder;

import android.view.View;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.feed.registry.ViewHolders;
import binder.BaseViewHolder;
import datasource.DataSourceProvider;
import list.ListItem;

/**
 * The holder of every registered view type: the registry makes the binder for the type, and each
 * bind passes the item's data on to it.
 */
public class TypedViewHolder extends ItemViewHolder<Object> {

    public final BaseViewHolder innerHolder;

    public TypedViewHolder(int type, View itemView) {
        super(itemView);
        innerHolder = ViewHolders.createHolder(type, this);
        innerHolder.setItemType(type);
    }

    @SuppressWarnings("unchecked")
    public void bind(ViewHolderHost host, DataSourceProvider<?> provider, ListItem<?> item, List<Object> payloads) {
        this.provider = (DataSourceProvider<Object>) provider;
        innerHolder.bind(host, this, item.data, payloads);
    }
}
