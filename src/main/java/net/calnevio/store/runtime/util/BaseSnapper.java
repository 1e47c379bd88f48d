package net.calnevio.store.runtime.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that lets a view be dragged: the view follows the finger once it has moved past
 * the touch slop (onDragStart), and on release onDragEnd decides where it rests; currentX/currentY
 * hold the view's position. A touch that never turned into a drag stays a click.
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
                currentX = view.getX();
                currentY = view.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                        return true;
                    }
                    dragging = true;
                    onDragStart(view);
                }
                currentX = event.getRawX() + offsetX;
                currentY = event.getRawY() + offsetY;
                view.setX(currentX);
                view.setY(currentY);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    onDragEnd(view);
                } else {
                    view.performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onDragEnd(view);
                }
                return true;
            default:
                return false;
        }
    }
}
