package app.feed.registry;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.viewcomponent.ViewContext;

/**
 * What a view holder binder gets from the list (or other place) that shows it: the page context,
 * its lifecycle, the adapter and view pool if there is one, and a holder's view type and position.
 */
public interface ViewHolderHost {

    RecyclerView.RecycledViewPool getRecycledViewPool();

    RecyclerView.Adapter<?> getAdapter();

    ViewContext getContext();

    default int getViewType(RecyclerView.ViewHolder holder) {
        return holder.getItemViewType();
    }

    default int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /** The lifecycle the bound views observe; hosts override this or {@link #getLifecycle()}. */
    default LifecycleOwner getLifecycleOwner() {
        return getLifecycle();
    }

    default LifecycleOwner getLifecycle() {
        return getLifecycleOwner();
    }
}
