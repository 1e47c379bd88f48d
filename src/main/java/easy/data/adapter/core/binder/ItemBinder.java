package easy.data.adapter.core.binder;

import java.util.List;

import net.calnevio.store.ahacomponent.image.ImageLoader;
import ui.list.adapter.core.HolderHost;

/** Binds one item's data to a holder's views; payloads are the partial changes of a rebind (empty: all). */
public interface ItemBinder<T> {
    void bind(HolderHost host, ImageLoader loader, T data, List<Object> payloads);
}
