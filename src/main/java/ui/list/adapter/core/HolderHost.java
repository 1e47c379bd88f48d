package ui.list.adapter.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.viewcomponent.ViewContext;
import ui.list.adapter.core.listener.ItemListener;

/** What a holder shown outside a list (a page header) gets from its page. */
public interface HolderHost {
    LifecycleOwner getLifecycleOwner();

    ViewContext getContext();

    int getPosition(RecyclerView.ViewHolder holder);

    RecyclerView.RecycledViewPool getViewPool();

    ItemListener getItemListener();
}
