package net.calnevio.store.runtime.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a view be dragged by touch: the view follows the finger once it moved past the touch slop
 * (onDragStart), and onDragEnd gets the view on release with currentX/currentY where it was let go.
 * A touch that never became a drag stays a click.
 */
public abstract class BaseSnapper implements View.OnTouchListener {
    protected float currentX;
    protected float currentY;
    private float downRawX;
    private float downRawY;
    private float offsetX;
    private float offsetY;
    private boolean dragging;

    protected abstract void onDragStart(View view);

    protected abstract void onDragEnd(View view);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                offsetX = view.getX() - downRawX;
                offsetY = view.getY() - downRawY;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                        return false;
                    }
                    dragging = true;
                    view.cancelLongPress();
                    view.setPressed(false);
                    onDragStart(view);
                }
                currentX = event.getRawX() + offsetX;
                currentY = event.getRawY() + offsetY;
                view.setX(currentX);
                view.setY(currentY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onDragEnd(view);
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }
}
