/*
 * Binds a row that needs no data: the constructor only passes the holder to BaseItemBinder, and
 * bindData leaves the row's views as they were inflated.
 */
package app.home.holder;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;

public class PlaceholderHolder extends BaseItemBinder<Object> {

    public PlaceholderHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory factory, DataWrapper<Object> wrapper, Object item, List<Object> payloads) {
    }
}
