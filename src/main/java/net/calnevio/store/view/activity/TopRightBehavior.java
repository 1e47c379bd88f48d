/*
 * Moves and shrinks a child view of a CoordinatorLayout as its AppBarLayout collapses. The view
 * travels from its laid-out position toward a small icon spot near the top-left and scales down to
 * a 14sp square. On each dependency change, initDimensions first fills any cached sizes that are
 * still zero. The app bar's offset then becomes a 0..1 progress: translateY runs from the start,
 * while scaleView and translateX start only after the first fifth of the scroll. A placeholder
 * view held in indicatorView is shown only when the vertical motion reaches its end.
 */
package net.calnevio.store.view.activity;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.context.AppContext;

public class TopRightBehavior extends CoordinatorLayout.Behavior<View> {

    private Context context;
    private View indicatorView;

    /**
     * Fraction of the app bar's total scroll range already collapsed, recomputed on every
     * dependency change; 0 means fully expanded and 1 fully collapsed.
     */
    private float scrollProgress;

    private DecelerateInterpolator decelerateInterpolator;
    private AccelerateInterpolator accelerateInterpolator;

    public TopRightBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
    }

    // 缩放时的宽度，即target view本身的宽度
    private int viewWidth;
    // 缩放后的宽度，14sp
    private int iconSize;
    // 以中心缩放后，图标相对view边缘的偏移
    private float iconInsetX;
    // 收缩时x方向最终位移值
    private float endX;
    private float startX;
    // 收缩时y方向最终位移值
    private float endY;
    private float startY;
    // AppBarLayout的高度
    private int headerHeight;
    private int iconMargin;

    private int toolbarWidth;
    private float toolbarY;
    private int scrollRange;
    private int bottomMargin;

    /**
     * Each value is measured once and cached. A value still zero, for example from a view not yet
     * laid out, is read again on the next call, so the first non-zero measurement wins and later
     * size changes are not picked up.
     */
    private void initDimensions(View child, View dependency) {
        if (headerHeight == 0) {
            headerHeight = dependency.getHeight();
            toolbarY = dependency.getY();
        }
        if (scrollRange == 0) {
            scrollRange = ((AppBarLayout) dependency).getTotalScrollRange() ;
        }
        if (viewWidth == 0) {
            viewWidth = child.getWidth();
        }

        if (iconSize == 0) {
            iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, AppContext.getResources2().getDisplayMetrics());
        }

        if (toolbarWidth == 0) {
            toolbarWidth = dependency.getWidth();
        }

        if (startX == 0) {
            startX = child.getX();
        }

        if (endX == 0) {
            endX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, AppContext.getResources2().getDisplayMetrics());
        }

        if (startY == 0) {
            startY = child.getY();
        }

        if (endY == 0) {
            if (iconMargin == 0) {
                iconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, AppContext.getResources2().getDisplayMetrics());
            }
            int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, AppContext.getResources2().getDisplayMetrics());
            // Vertical target for the icon: the app bar's first recorded top plus a 14sp top
            // margin, plus half the gap between iconMargin and iconSize.
            endY = (iconMargin - iconSize) / 2 + toolbarY + topMargin;
        }

        if (iconInsetX == 0) {
            // Scaling uses the view's default center pivot, so the visible edge of a shrunk view
            // sits this far inside its bounds. For example, width 100 and icon 40 give an inset of
            // 30, which is subtracted from both targets so the visible icon, not the bounds, lands
            // on endX and endY.
            iconInsetX = (float)(viewWidth - iconSize) * 1/2;
        }


        if(bottomMargin == 0){
            bottomMargin = (iconMargin - iconSize)/ 2 ;
        }
    }

    // 按宽度比例缩放View
    public static void scaleView(View v, float start, float end, float progress) {
        // Scale is the interpolated width divided by the starting width; start 100, end 40 and
        // progress 0.5 give 70, so the view is scaled to 0.7 on both axes.
        float scale = start + (end - start) * progress;
        scale /= start;
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

    /**
     * Linear interpolation between two absolute x positions; progress 0 leaves the view at start
     * and 1 puts it at end.
     */
    public void translateX(View v, float start, float end, float progress) {
        float displacement = start + (end - start) * progress;
        v.setX(displacement);
    }

    public void translateY(View v, float start, float end, float progress) {
        float displacement = start + (end - start) * progress;
        v.setY(displacement);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Limiting dependencies to AppBarLayout makes CoordinatorLayout call
        // onDependentViewChanged whenever the app bar moves.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        Log.e("TopRightbehavior",dependency.getX()+"/" + dependency.getY());
        if (dependency instanceof AppBarLayout) {
            initDimensions(child, dependency);

            // The app bar's y falls as it collapses, so the drop from its first recorded y,
            // divided by the total scroll range, gives the progress. For example, toolbarY 0, y
            // -300 and range 600 give 0.5.
            scrollProgress = (toolbarY - dependency.getY()) * 1/scrollRange;
            float scrollProgress_y = decelerateInterpolator.getInterpolation(scrollProgress);
            translateY(child, startY, endY - iconInsetX, scrollProgress_y);

            // Horizontal motion and scaling wait until 20% of the collapse, and the remainder is
            // stretched back to 0..1, so progress 0.6 becomes (0.6-0.2)/0.8 = 0.5. Scaling uses
            // this linear value while the x move uses the accelerated one.
            if(scrollProgress > 0.2F) {
                float scrollProgress_x = (scrollProgress - 0.2F)/(1 - 0.2F);
                float interpolatedProgress_x = accelerateInterpolator.getInterpolation(scrollProgress_x);

                scaleView(child, viewWidth, iconSize, scrollProgress_x);
                translateX(child, startX, endX - iconInsetX, interpolatedProgress_x);
            } else {
                // Below the threshold the view is held at full size and its start x, which also
                // resets it when the user scrolls back up.
                scaleView(child, viewWidth, iconSize, 0);
                translateX(child, startX, endX - iconInsetX, 0);
            }

            if (indicatorView != null) {
                // Exact equality holds only when the decelerated progress reaches 1, that is, when
                // the app bar is fully collapsed.
                if (scrollProgress_y == 1.0F) {
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.GONE);
                }
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (dependency instanceof CollapsingToolbarLayout && indicatorView == null
                        && iconSize != 0
                        && endX != 0
                        && bottomMargin != 0) {
                    // 在CollapsingToolbarLayout底部放一个与缩放后图标同尺寸的占位View
                    indicatorView = new View(context);
                    indicatorView.setVisibility(View.GONE);
                    ((CollapsingToolbarLayout) dependency).addView(indicatorView);

                    // The placeholder is added to a CollapsingToolbarLayout, which is a
                    // FrameLayout subclass, so its generated layout params can be cast and
                    // positioned with gravity and margins.
                    FrameLayout.LayoutParams flp =
                            (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
                    flp.height = iconSize;
                    flp.width = iconSize;
                    flp.gravity = Gravity.BOTTOM;
                    flp.leftMargin = (int)endX;
                    flp.bottomMargin = bottomMargin;
                    indicatorView.setLayoutParams(flp);
                }
            }
        }

        // Returning true tells CoordinatorLayout that the child's position or size changed.
        return true;
    }
}
