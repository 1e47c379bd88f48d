package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Clickable list adapter implementation.
 *
 * @param <T> the item type
 * @param <VH> the view holder type
 */
public abstract class ClickableListAdapter<T, VH extends ClickableListAdapter.ClickableViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected final List<T> items;
    protected AdapterView.OnItemClickListener itemClickListener;

    protected ClickableListAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Null entries are skipped, with no bindItem call and any listeners cleared from the holder.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        T item = items.get(position);
        if (item == null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        bindItem(holder, position, item);
        final View itemView = holder.itemView;
        // Listeners are attached only when the holder's flags allow it. Both flags start false, so
        // a subclass has to turn them on.
        if (holder.clickable) {
            // The listener captures item and position at bind time, so a click reports those
            // values until the holder is bound again.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(itemView, item, position);
                    if (itemClickListener != null) {
                        // Parent is null because there is no AdapterView. The id comes from
                        // getItemId, which is RecyclerView.NO_ID unless a subclass overrides it.
                        itemClickListener.onItemClick(null, itemView, position, getItemId(position));
                    }
                }
            });
        }
        if (holder.longClickable) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return onItemLongClick(itemView, item, position);
                }
            });
        }
    }

    /**
     * Called to bind and fill item view with the data.
     *
     * @param holder the view holder instance
     * @param position the item position
     * @param item the item entity
     */
    public abstract void bindItem(VH holder, int position, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Called when the view item is being clicked.
     *
     * @param itemView the clicked item view
     * @param item the associated item entity
     */
    public void onItemClick(View itemView, T item, int position) {
        // do nothing by default
    }

    /**
     * Called when the view item is being long clicked.
     *
     * @param itemView the clicked item view
     * @param item the associated item entity
     * @return true to consume the event; otherwise false
     */
    public boolean onItemLongClick(View itemView, T item, int position) {
        return false;
    }

    /**
     * Base view holder that supports clickable item view.
     */
    public abstract static class ClickableViewHolder extends RecyclerView.ViewHolder {

        protected boolean clickable;
        protected boolean longClickable;

        public ClickableViewHolder(View view) {
            super(view);
        }

        public ClickableViewHolder(ViewGroup parent, int layoutId) {
            this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }
    }
}
