/*
 * Grid view that always measures its height as AT_MOST with a very large limit, so it can take the
 * height of all its rows.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // let the grid take its full content height
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 fits the 30 bits a MeasureSpec keeps for size, because the top two bits
        // hold the mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
