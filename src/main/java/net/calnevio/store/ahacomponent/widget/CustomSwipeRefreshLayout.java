/*
 * Intercepts touches for pull-to-refresh only when a drag is mostly vertical, so horizontal drags
 * stay with the child views. The start point saved on ACTION_DOWN is compared with each
 * ACTION_MOVE point and reset to zero on up or cancel.
 */
package net.calnevio.store.ahacomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Start point of the current gesture in pixels. Both are zero outside a gesture.
     */
    private int downX, downY;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {//在ViewGroup中处理如何事件
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Vertical wins only when strictly larger. For example, down at (0,0) and move to
                // (10,10) counts as horizontal and is not intercepted.
                if (Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
                    //如果是上下滑动，执行刷新操作
                    return super.onInterceptTouchEvent(ev);
                } else {
                    //如果是左右滑动，不执行刷新操作
                    return false;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                downY = 0;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
