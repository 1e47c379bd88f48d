package net.calnevio.store.ahacomponent;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import list.ListItem;

/**
 * A horizontal row of list items (registered view types) inside a list item.
 */
public class HorizontalScrollOfRecyclerView extends RecyclerView {

    private ItemAdapter itemAdapter;

    public HorizontalScrollOfRecyclerView(Context context) {
        super(context);
    }

    public HorizontalScrollOfRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollOfRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lays the items out in a row with start and end padding and space between them.
     */
    public void initDefaultView(int start, int end, int space) {
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        addItemDecoration(new SpacingDecoration(start, end, space));
    }

    public void initDefaultView(int edge, int space) {
        initDefaultView(edge, edge, space);
    }

    public void bindData(ViewHolderHost host, List<? extends ListItem<?>> items) {
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter(host.getContext(), null);
            setAdapter(itemAdapter);
        }
        itemAdapter.setItems(items);
    }

    /**
     * Space before the first item, after the last one and between the others of a horizontal list.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int start;
        private final int end;
        private final int space;

        public SpacingDecoration(int start, int end, int space) {
            this.start = start;
            this.end = end;
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            outRect.left = position == 0 ? start : space;
            outRect.right = position == count - 1 ? end : 0;
        }
    }
}
