/*
 * Gives every item the same offsets: 16dp on the left and right, none on top and 12dp below,
 * converted to pixels once per decoration instance.
 */
package net.calnevio.store.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.calnevio.store.util.DisplayUtil;

public class SideSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing = DisplayUtil.dpToPx(12.0F);
    private final int sideSpacing = DisplayUtil.dpToPx(16.0F);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(sideSpacing, 0, sideSpacing, bottomSpacing);
    }
}
