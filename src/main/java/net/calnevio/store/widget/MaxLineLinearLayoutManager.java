package net.calnevio.store.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MaxLineLinearLayoutManager extends LinearLayoutManager {

    private int fixedWidth;
    private int fixedHeight;
    private float maxCount;

    protected MaxLineLinearLayoutManager() {
        super(null);
    }

    /** Shows at most maxCount items (fractions allowed) along the orientation. */
    public MaxLineLinearLayoutManager(android.content.Context context, float maxCount) {
        super(context);
        this.maxCount = maxCount;
    }

    /** The size of one item, which the shown count multiplies. */
    public void setFixedSize(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // The default measure is used unless getItemCount() is non-zero and exceeds maxCount.
        if (this.getItemCount() <= this.maxCount || this.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        int width = fixedWidth;
        int height = fixedHeight;

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        // Along the getOrientation() axis, the size is the fixed size times maxCount. For example, 120 × 3.5
        // gives 420. The cross axis takes the spec size only under EXACTLY.
        if (this.getOrientation() == HORIZONTAL) {
            if (heightMode == View.MeasureSpec.EXACTLY) {
                height = View.MeasureSpec.getSize(heightSpec);
            }
            if (width == 0) width = fixedWidth;
            width = (int) (width * this.maxCount);

        } else {
            if (widthMode == View.MeasureSpec.EXACTLY) {
                width = View.MeasureSpec.getSize(widthSpec);
            }
            if (height == 0) height = fixedHeight;
            height = (int) (height * this.maxCount);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returns false whenever getItemCount() exceeds maxCount.
        if (this.getItemCount() <= this.maxCount) {
            return super.isAutoMeasureEnabled();
        } else {
            return false;
        }
    }
}
