/*
 * Decides grid placement for a RecyclerView by asking the adapter for each position's view type.
 * Items whose type is vh_feed_card_game_item take one span and get the default span index. Every
 * other type takes two spans and starts at index 0.
 */
package net.calnevio.store.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.R;

public class GameSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final RecyclerView.Adapter<?> adapter;

    public GameSpanSizeLookup(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanIndex(int position, int maxSpanSize) {
        int type = adapter.getItemViewType(position);
        if (type == R.layout.vh_feed_card_game_item) {
            // Game cards defer to the base class's span-index computation, reached through
            // getBaseSpanSize because super cannot be called from a different overriding method's
            // caller.
            return getBaseSpanSize(position, maxSpanSize);
        }
        return 0;
    }

    @Override
    public int getSpanSize(int position) {
        int type = adapter.getItemViewType(position);
        if (type == R.layout.vh_feed_card_game_item) {
            return 1;
        }
        return 2;
    }

    /**
     * Exposes the inherited default span-index calculation, which getSpanIndex uses for game
     * cards.
     */
    public int getBaseSpanSize(int position, int maxSpanSize) {
        return super.getSpanIndex(position, maxSpanSize);
    }
}
