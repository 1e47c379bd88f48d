package net.calnevio.store.view.adapter.decoration;

import android.content.res.Resources;

/**
 * The vertical spacing of a detail list's rows: 8dp between neighbours
 * (widget.SpacingItemDecoration's split).
 */
public class SpacingItemDecoration extends net.calnevio.store.widget.SpacingItemDecoration {
    public SpacingItemDecoration() {
        super(Math.round(8 * Resources.getSystem().getDisplayMetrics().density));
    }
}
