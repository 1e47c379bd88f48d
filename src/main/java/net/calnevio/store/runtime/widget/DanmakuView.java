/*
 * Scrolls child views from right to left across two horizontal lanes. addItem attaches a view as
 * waiting (STATE_INVALID). Each onLayout first brings the LaneManager up to date from the
 * children's states, then places waiting children just past the right edge in a free lane and
 * starts a 4-second translationX animation. Once a moving child's x drops below 200 it is marked
 * out of sight, which frees its lane on the next layout pass, and when its animation ends or is
 * cancelled removeItem drops it and releases the lane. pause cancels animations, removes every
 * child and makes addItem ignore views until resume.
 */
package net.calnevio.store.runtime.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import androidx.core.view.ViewCompat;

import java.util.HashMap;

import net.calnevio.store.util.DisplayUtils;

public class DanmakuView extends ViewGroup {
    /**
     * Per-child state; onLayout skips children that have no entry here.
     */
    private final HashMap<View, ItemInfo> itemInfos = new HashMap<>();
    /**
     * Initialised during construction by calling getInterpolator, before the constructor body
     * runs.
     */
    private final Interpolator interpolator = getInterpolator();
    private final LaneManager laneManager = new LaneManager(0);
    private final int lane1Top;
    private final int lane2Top;
    private boolean paused;
    /**
     * Taken from the measure specs in onMeasure; launch and onLayout use width as the x where
     * items enter.
     */
    private int width;
    private int height;

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns early when the view is no longer in the map, so an end and a cancel callback for the
     * same view, or a callback after pause cleared the map, release its lane at most once.
     */
    private void removeItem(View view) {
        ItemInfo itemInfo = itemInfos.remove(view);
        if (itemInfo == null) {
            return;
        }
        laneManager.release(itemInfo.lane);
        removeView(view);
    }

    public void addItem(View view) {
        if (paused) {
            return;
        }
        // The launcher runs only when onLayout gives the view a lane, by which time the view has
        // been measured.
        ItemLauncher launcher = new ItemLauncher() {
            @Override
            public void launch(View target) {
                // The child starts at left = width, so moving by -(width + childWidth) ends with
                // its right edge at x = 0; for width 1080 and a 300-wide child, tx is 1380 and the
                // left edge goes from 1080 to -300.
                int tx = width + target.getMeasuredWidth();
                ViewPropertyAnimatorCompat animator = ViewCompat.animate(target).translationX(0 - tx).setInterpolator(interpolator).setDuration(4000);
                animator.start();

                animator.setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(View view) {
                        // getX includes the translation, so this fires once the left edge passes
                        // 200 px; only ANIMATING items change, so the switch happens once per
                        // item.
                        if (view.getX() < 200) {
                            ItemInfo itemInfo = itemInfos.get(view);
                            if (itemInfo != null && itemInfo.state == ItemInfo.STATE_ANIMATING) {
                                itemInfo.state = ItemInfo.STATE_OUT_SIGHT;
                            }
                        }
                    }
                });
                animator.setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationCancel(View view) {
                        removeItem(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        removeItem(view);
                    }

                    @Override
                    public void onAnimationStart(View view) {

                    }
                });
            }
        };
        ItemInfo itemInfo = new ItemInfo(0, 0,
                launcher);
        itemInfos.put(view, itemInfo);
        // addView requests a layout, and that onLayout pass assigns the lane and starts the
        // animation.
        addView(view);
    }

    public void resume() {
        paused = false;
    }

    public Interpolator getInterpolator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return new DanmakuInterpolator();
        }
        return new LinearInterpolator();
    }

    public void pause() {
        paused = true;
        // Walks from the last index down so indices stay valid if a cancel callback removes a
        // child during the loop.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ViewCompat.animate(child).cancel();
        }
        removeAllViews();
        itemInfos.clear();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ItemInfo itemInfo = itemInfos.get(child);
            if (itemInfo != null) {
                if (itemInfo.state == ItemInfo.STATE_ANIMATING) {
                    laneManager.occupy(itemInfo.lane);
                } else if (itemInfo.state == ItemInfo.STATE_OUT_SIGHT) {
                    laneManager.release(itemInfo.lane);
                }
                // The first pass stops early once getOccupiedLanes reports 3.
                if (laneManager.getOccupiedLanes() == 3) {
                    break;
                }
            }
        }

        // Waiting items take lane 1 first, then lane 2; when neither is free they stay
        // STATE_INVALID for a later pass. Children already moving are not laid out again here, so
        // they keep the bounds set at launch.
        for (int i = 0; i < childCount; i++) {
            if (!laneManager.hasFreeLane()) {
                break;
            }
            View child = getChildAt(i);
            ItemInfo itemInfo = itemInfos.get(child);
            if (itemInfo != null) {
                if (itemInfo.state == ItemInfo.STATE_INVALID) {
                    if (laneManager.isFree(1)) {
                        itemInfo.state = ItemInfo.STATE_ANIMATING;
                        itemInfo.lane = 1;
                        itemInfo.launcher.launch(child);
                        laneManager.occupy(1);
                        child.layout(width, lane1Top, width + child.getMeasuredWidth(),
                                lane1Top + child.getMeasuredHeight());
                    } else if (laneManager.isFree(2)) {
                        itemInfo.state = ItemInfo.STATE_ANIMATING;
                        itemInfo.lane = 2;
                        itemInfo.launcher.launch(child);
                        laneManager.occupy(2);
                        child.layout(width, lane2Top, width + child.getMeasuredWidth(),
                                lane2Top + child.getMeasuredHeight());
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height come straight from the specs, not from the resolved measured size.
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get their natural width, since they enter from beyond the right edge, but
            // no more height than this view's.
            child.measure(
                    // largest size a measure spec can hold
                    View.MeasureSpec.makeMeasureSpec(
                            (1 << 30) - 1,
                            MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(height,
                            MeasureSpec.AT_MOST)
            );
        }
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lane tops sit 16 dp and 68 dp below the top edge.
        lane1Top = DisplayUtils.dp2px(context.getResources(), 16);
        lane2Top = DisplayUtils.dp2px(context.getResources(), 68);
    }

    interface ItemLauncher {
        void launch(View view);
    }

    /**
     * An item's state goes from INVALID (waiting) to ANIMATING (lane held) to OUT_SIGHT (lane
     * released on the next layout); lane stays 0 until one is assigned.
     */
    static class ItemInfo {
        public static final int STATE_INVALID = 0;
        public static final int STATE_ANIMATING = 21;
        public static final int STATE_OUT_SIGHT = 22;
        public int state;
        public int lane;
        public ItemLauncher launcher;

        public ItemInfo(int state, int lane, ItemLauncher launcher) {
            this.state = state;
            this.lane = lane;
            this.launcher = launcher;
        }
    }
}
