/*
 * Auto-scrolls a RecyclerView by step pixels every intervalMillis on the main thread. It scrolls
 * only while the lifecycle is at least STARTED, the view is attached and shown, and scroll range
 * remains. Child detach, window attach, lifecycle changes and pre-draw all call startScroll.
 * startScroll checks these conditions and posts a runnable that reposts itself. stopScroll only
 * sets pendingStop, which the runnable reads on its next tick. release removes every listener and
 * ends the loop.
 */
package net.calnevio.store.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

public class MarqueeRecyclerViewHelper {

    private final RecyclerView recyclerView;
    private final RecyclerView.OnChildAttachStateChangeListener childAttachListener;
    private final View.OnAttachStateChangeListener attachListener;
    private final int orientation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long intervalMillis;
    private int step;

    private boolean windowAttached;
    private boolean started;
    /**
     * True from the moment the loop runnable is posted until that runnable decides to exit.
     */
    private boolean scrolling;
    private boolean recyclerShown;
    /**
     * Asks the running loop to exit on its next tick instead of removing its callbacks.
     */
    private boolean pendingStop;

    private Lifecycle lifecycle;
    private LifecycleEventObserver lifecycleObserver;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * step and orientation are not checked here; startScroll ignores a step of zero or less and
     * any orientation other than HORIZONTAL or VERTICAL. An interval of zero passes the check, and
     * the loop then reposts with no delay.
     */
    public MarqueeRecyclerViewHelper(LifecycleOwner lifecycleOwner, RecyclerView recyclerView, int orientation, int step, long intervalMillis) {
        this.recyclerView = recyclerView;
        this.orientation = orientation;
        this.step = step;
        if (intervalMillis < 0) {
            throw new IllegalArgumentException("interval time must be positive number");
        }
        this.intervalMillis = intervalMillis;

        childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A child leaving the window retries the start; startScroll does nothing while a
                // loop is already running.
                startScroll();
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        // A non-null window id is taken as attached at construction time, because the attach
        // callback only fires on later changes.
        windowAttached = recyclerView.getWindowId() != null;
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                windowAttached = true;
                startScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                windowAttached = false;
                stopScroll();
            }
        };
        recyclerView.addOnAttachStateChangeListener(attachListener);

        lifecycle = lifecycleOwner.getLifecycle();
        Lifecycle.State lifecycleState = lifecycle.getCurrentState();
        started = lifecycleState.isAtLeast(Lifecycle.State.STARTED);
        // Every state except DESTROYED is at least INITIALIZED, so a destroyed lifecycle gets no
        // observer.
        if (lifecycleState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            lifecycleObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    Lifecycle.State lifecycleState = source.getLifecycle().getCurrentState();
                    started = lifecycleState.isAtLeast(Lifecycle.State.STARTED);
                    if (started) {
                        startScroll();
                    } else {
                        stopScroll();
                    }
                    // DESTROYED is below STARTED, so stopScroll has already run before the
                    // observer removes itself.
                    if (lifecycleState == Lifecycle.State.DESTROYED) {
                        source.getLifecycle().removeObserver(this);
                    }
                }
            };
            lifecycle.addObserver(lifecycleObserver);
        }

        // Off the main thread, the first child check and start are posted to the main handler, so
        // the views are only touched on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (recyclerView.getChildCount() > 0) {
                startScroll();
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getChildCount() > 0) {
                        startScroll();
                    }
                }
            });
        }
    }

    /**
     * Keeps at most one pre-draw listener. Each pre-draw retries startScroll, and startScroll
     * removes the listener once scrolling begins.
     */
    private void addPreDrawListener() {
        boolean addingRequired = preDrawListener == null;
        if (addingRequired) {
            ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    startScroll();
                    return true;
                }
            };
            preDrawListener = listener;
            recyclerView.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    private int computeScrollExtent() {
        if (orientation == RecyclerView.HORIZONTAL) {
            return recyclerView.computeHorizontalScrollExtent();
        } else if (orientation == RecyclerView.VERTICAL) {
            return recyclerView.computeVerticalScrollExtent();
        } else {
            return 0;
        }
    }

    private int computeScrollOffset() {
        if (orientation == RecyclerView.HORIZONTAL) {
            return recyclerView.computeHorizontalScrollOffset();
        } else if (orientation == RecyclerView.VERTICAL) {
            return recyclerView.computeVerticalScrollOffset();
        } else {
            return 0;
        }
    }

    private int computeScrollRange() {
        if (orientation == RecyclerView.HORIZONTAL) {
            return recyclerView.computeHorizontalScrollRange();
        } else if (orientation == RecyclerView.VERTICAL) {
            return recyclerView.computeVerticalScrollRange();
        } else {
            return 0;
        }
    }

    /**
     * Pixels left before the end of the range. For example, range 1000, offset 600 and extent 400
     * give 0, which stops scrolling. An unsupported orientation gives 0 as well.
     */
    private int computeRemaining() {
        int offset = computeScrollOffset();
        int extent = computeScrollExtent();
        int range = computeScrollRange();
        return range - offset - extent;
    }

    private void removePreDrawListener() {
        if (preDrawListener != null) {
            ViewTreeObserver.OnPreDrawListener listener = preDrawListener;
            preDrawListener = null;
            recyclerView.getViewTreeObserver().removeOnPreDrawListener(listener);
        }
    }

    /**
     * Any non-zero remainder counts, negative ones included.
     */
    private boolean canScroll() {
        return getRemaining() != 0;
    }

    private int getRemaining() {
        return computeRemaining();
    }

    /**
     * When a loop is already running, a start only cancels a pending stop, and only if the
     * lifecycle and window conditions hold again. A stop followed by a start within one interval
     * therefore keeps the same loop instead of posting a second one.
     */
    private void startScroll() {
        if (scrolling) {
            if (started && windowAttached) {
                pendingStop = false;
            }
            return;
        }
        if (step <= 0) {
            return;
        }
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            return;
        }
        if (!started || !windowAttached) {
            return;
        }
        if (!canScroll()) {
            return;
        }
        recyclerShown = recyclerView.isShown();
        // A view that is attached but not shown waits for a pre-draw and tries again from there.
        if (!recyclerShown) {
            // wait until the view becomes visible
            addPreDrawListener();
            return;
        }
        scrolling = true;
        pendingStop = false;
        removePreDrawListener();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Re-checks every condition on each tick and refreshes recyclerShown inline. When
                // pendingStop is true, the || stops before isShown runs, so recyclerShown keeps
                // its old value. Exiting clears scrolling so that a later start can post a new
                // loop.
                if (pendingStop || !(recyclerShown = recyclerView.isShown()) || step <= 0 || !canScroll()) {
                    scrolling = false;
                    if (!recyclerShown) {
                        addPreDrawListener();
                    }
                    return;
                }
                int vstep = 0;
                int hstep = 0;
                if (orientation == RecyclerView.VERTICAL) {
                    vstep = step;
                } else {
                    // In right-to-left layouts the horizontal step is negated, so a step of 4
                    // becomes scrollBy(-4, 0).
                    boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    hstep = rtl ? -step : step;
                }
                recyclerView.scrollBy(hstep, vstep);
                handler.postDelayed(this, intervalMillis);
            }
        });
    }

    /**
     * Posted callbacks are left in place, so the loop can run for up to one more interval before
     * it exits.
     */
    private void stopScroll() {
        if (!scrolling) {
            return;
        }
        pendingStop = true;
    }

    /**
     * Clearing started and windowAttached makes any later startScroll return early. Setting
     * recyclerShown to true means a loop that exits on pendingStop does not add the pre-draw
     * listener back.
     */
    public void release() {
        recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        recyclerView.removeOnAttachStateChangeListener(attachListener);
        if (lifecycle != null && lifecycleObserver != null) {
            lifecycle.removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }
        lifecycle = null;
        started = windowAttached = false;
        recyclerShown = true;
        stopScroll();
        removePreDrawListener();
    }
}
