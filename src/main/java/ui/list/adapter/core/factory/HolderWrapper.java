package ui.list.adapter.core.factory;

import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.ahacomponent.view.HolderFactory;

/** A holder made by a HolderFactory for a type, outside any list. */
public final class HolderWrapper {
    public final RecyclerView.ViewHolder holder;

    private HolderWrapper(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    public static HolderWrapper create(HolderFactory factory, int type) {
        return new HolderWrapper(factory.create(type));
    }
}
