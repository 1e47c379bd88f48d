/*
 * Lets an in-app notification be dragged upward and dismissed. onInterceptTouchEvent records the
 * down point and takes over the gesture once the finger moves more than 6 px. onTouchEvent then
 * follows upward moves. On release, or on a fast upward fling, it slides the view off the top in
 * 200 ms. The listener is told when dragging starts and ends, and onDismissed fires when the slide
 * ends. Every touch event also goes through a GestureDetector, which supplies the fling velocity.
 */
package net.calnevio.store.runtime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class InternalNtfLayout extends FrameLayout implements GestureDetector.OnGestureListener, ViewPropertyAnimatorListener {
    private NtfControlListener controlListener;

    private float downRawX;
    private float downRawY;
    /**
     * The down position in view coordinates, which onTouchEvent compares each move event against.
     */
    private float downLocalY;

    private boolean dragging;

    private final GestureDetector gestureDetector;

    public InternalNtfLayout(Context context) {
        this(context, null);
    }

    public InternalNtfLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InternalNtfLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Example: with downLocalY at 50, a move to y 40 shifts the view up by 10 px. A move below
        // 50 is ignored, so a downward finger move never pulls the view back down.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (y < downLocalY) {
                    setY(getY() + y - downLocalY);
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (controlListener != null) {
                    controlListener.onDragStateChanged(false);
                }

                float rawY = ev.getRawY();
                // Dismisses when the finger lifts more than 12 px above the down point. For
                // example, down at raw 300 and up at raw 280 gives -20, which starts the slide.
                if (rawY - downRawY < -12) {
                    // Translating by top plus height puts the bottom edge at the parent's top; for
                    // example, top 24 and height 120 give a translation of -144.
                    float translateValue = getTop() + getHeight();
                    ViewCompat.animate(this)
                            .translationY(-translateValue)
                            .setDuration(200L)
                            .setListener(this)
                            .start();
                }

                break;
        }
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downLocalY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                // Either axis counts, so a sideways move also marks dragging and takes the gesture
                // from child views.
                if (Math.abs(rawX - downRawX) > 6 || Math.abs(rawY - downRawY) > 6) {
                    if (!dragging) {
                        dragging = true;
                        if (controlListener != null) {
                            controlListener.onDragStateChanged(true);
                        }
                    }
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setControlListener(NtfControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public interface NtfControlListener {
        void onDragStateChanged(boolean dragging);

        void onDismissed();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true keeps the detector tracking the gesture, which it needs in order to
        // report the later fling.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A negative velocity means upward, and only speeds above 1000 px per second trigger the
        // dismiss.
        if (velocityY < -1000) {
            // the distance does not depend on the velocity, just move it up out of the screen
            float translateValue = getTop() + getHeight();
            ViewCompat.animate(this)
                    .translationY(-translateValue)
                    .setDuration(200L)
                    .setListener(this)
                    .start();
        }
        return false;
    }

    @Override
    public void onAnimationStart(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {
        if(controlListener != null) {
            controlListener.onDismissed();
        }
    }

    @Override
    public void onAnimationCancel(View view) {

    }
}
