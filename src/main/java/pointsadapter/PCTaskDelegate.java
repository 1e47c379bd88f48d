package pointsadapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.registry.PcLayoutIds;

/**
 * The points centre's two-column list: the prizes of the exchange mall take one column each,
 * every other row the whole width.
 */
public class PCTaskDelegate extends GridLayoutManager.SpanSizeLookup {
    private final RecyclerView.Adapter<?> adapter;

    public PCTaskDelegate(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.getItemViewType(position) == PcLayoutIds.listRedemptionItem ? 1 : 2;
    }
}
