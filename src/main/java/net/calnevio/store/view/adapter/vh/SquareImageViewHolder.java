/*
 * Game zip row whose iconView is forced to a 96 dp square. applyDimension turns dp into pixels by
 * display density, so at density 2.0 both sides become 192 px.
 */
package net.calnevio.store.view.adapter.vh;

import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SquareImageViewHolder extends GameZipViewHolder {
    public SquareImageViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        final int sizeInDp = 96;
        int sizeInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, itemView.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = sizeInPx;
        layoutParams.height = sizeInPx;
    }
}
