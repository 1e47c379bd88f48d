/*
 * Shows a progress bar by setting the pixel width of one inner view of an inflated layout.
 */
package net.calnevio.store.runtime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import download.IdRes;
import resources.LayoutIds;

public class PCTipProgressView extends FrameLayout {

    private View progressView;

    public PCTipProgressView(Context context) {
        this(context, null);
    }

    public PCTipProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCTipProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(LayoutIds.layout_pc_tip_progress, this, false);

        addView(root);

        initViews(root);
    }

    private void initViews(View layout) {
        // Looked up once here. setProgress relies on the layout containing this id; if it does
        // not, progressView is null and the call throws.
        progressView = layout.findViewById(IdRes.v_progress);
    }

    /**
     * Width is in pixels. This method requests layout, so the new width shows on the next
     * layout pass.
     */
    public void setProgress(int width) {
        // The width is written into the existing LayoutParams, so a value of 0 hides the bar, and
        // the value is not limited to the parent's width.
        progressView.getLayoutParams().width = width;
        progressView.requestLayout();
    }
}
