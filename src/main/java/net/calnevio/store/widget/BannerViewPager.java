/*
 * A ViewPager whose height follows its width: after a first measure it fixes the height to a set
 * share of the content width, plus top and bottom shadow sizes read once from resources.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.calnevio.store.R;

public class BannerViewPager extends ViewPager {

    private final int topShadow, bottomShadow;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();
        topShadow = resources.getDimensionPixelSize(R.dimen.feature_banner_top_shadow);
        bottomShadow = resources.getDimensionPixelSize(R.dimen.feature_banner_bottom_shadow);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass is needed so getMeasuredWidth holds the resolved width that the height is
        // computed from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth() -
                getPaddingLeft() - getPaddingRight();
        // 985:403
        int ww = (int) (width * 403f / 985f) + topShadow + bottomShadow;
        heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(ww, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
