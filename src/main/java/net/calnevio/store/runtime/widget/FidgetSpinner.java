package net.calnevio.store.runtime.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Animates three circular images set 120 degrees apart around the view center, and crops each
 * bitmap to a circle by drawing it with SRC_IN over an oval in its own layer. Each ValueAnimator
 * cycle first holds the images still for parkTime. It then turns the group 120 degrees over
 * rotationTime while the circles shrink to half size and grow back, and newly loaded images are
 * swapped in at the midpoint. When a cycle ends, loadImages asks the KeywordProvider for tags and
 * loads them through Glide, or falls back to the cache; addBitmap starts the next cycle once three
 * images have arrived. start seeds colored placeholder frames and puts off the first load until
 * the looper is idle.
 */
public class FidgetSpinner extends View {

    /**
     * Scratch list handed to the KeywordProvider; it is cleared before each call.
     */
    private final List<String> tags = new ArrayList<>();

    /**
     * Durations in milliseconds; one cycle lasts parkTime plus rotationTime, 2000 ms by default.
     */
    private int parkTime = 1000;
    private int rotationTime = 1000;

    /**
     * The returned list must hold at least three strings for Glide to load; fewer, or null, makes
     * loadImages fall back to the cache.
     */
    public interface KeywordProvider {
        List<String> provide(List<String> tags);
    }

    private KeywordProvider keywordProvider;

    private int baseRadius;
    private Paint paint;

    private int viewWidth;
    private int viewHeight;

    private int currentRadius;
    private int yOffset;

    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private ValueAnimator animator;
    /**
     * Bitmaps on screen: index 0 is drawn in the center slot, 1 on the left and 2 on the right.
     */
    private final List<Bitmap> spinnerFrames = new ArrayList<>();
    /**
     * Collects arrivals until there are three, which then move as a set to loadedBitmaps.
     */
    private final List<Bitmap> pendingBitmaps = new ArrayList<>();
    /**
     * The next set of three, installed into spinnerFrames by checkSwap at the midpoint of a
     * rotation.
     */
    private final List<Bitmap> loadedBitmaps = new ArrayList<>();

    /**
     * Optional pool of past images, created by setCacheSize; null means no caching.
     */
    private ArrayList<Bitmap> cachedBitmaps;
    private int cacheLimit;
    private int bitmapIndex;

    private boolean paused;
    /**
     * Starts true so the first start() proceeds; start only runs from the stopped state.
     */
    private boolean stopped = true;

    private double currentDegree;
    /**
     * Set during the first half of a rotation so that exactly one swap happens after the midpoint.
     */
    private boolean swapPending = false;

    private RectF leftRect;
    private RectF rightRect;
    private RectF centerRect;

    private LifecycleEventObserver lifecycleObserver;

    /**
     * Set on each start(); Glide callbacks compare it with the value captured when their load
     * began.
     */
    private long startTime;

    /**
     * Source rectangle for drawBitmap and the size of the placeholder bitmaps and Glide targets,
     * 200 by 200 pixels.
     */
    private final Rect bitmapBounds = new Rect(0, 0, 200, 200);
    private final String[] colors = new String[]{
            "#FF901F", "#FFD036", "#FE604B"
    };

    private void updateOffset() {
        // Example: in a 400 by 400 view baseRadius is 100, so yOffset is 400/8 - 100/4 = 25 and
        // the group sits 25 pixels below center.
        yOffset = viewHeight / 8 - baseRadius / 4;
    }

    public FidgetSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does nothing before start() has created the animator or while a cycle runs, so at most one
     * cycle is active.
     */
    private void startRotation(int from) {
        if (animator == null) {
            return;
        }
        if (animator.isStarted()) {
            return;
        }
        final int period = rotationTime + parkTime;

        // With a single value the animator runs linearly from 0 to period over period
        // milliseconds, so the animated value is the elapsed time in the cycle: values below
        // parkTime hold still, later ones rotate.
        animator.setIntValues(period);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(period);
        // Listeners are replaced on each cycle because the update listener captures this cycle's
        // start angle.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value < parkTime) {
                    currentRadius = baseRadius;
                } else if (value <= parkTime + rotationTime) {
                    updateRotation(value, parkTime, from);
                }
                updateOffset();
                invalidate();
            }
        });
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Wraps after the third turn: 240 plus 120 reaches 360, which is reset to 0.
                if (currentDegree >= 360d) {
                    currentDegree = 0d;
                }
                // Ending a cycle requests the next three images; addBitmap starts the next cycle
                // when they arrive.
                loadImages();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void checkSwap(float realtimeFactor) {
        // Runs on the first update past the midpoint, where the circles are at their smallest,
        // half of baseRadius.
        if (realtimeFactor > 0.5 && swapPending) {
            swapPending = false;
            // Frames are replaced only when at least three images are waiting; otherwise the
            // current frames stay.
            if (keywordProvider != null && loadedBitmaps.size() >= 3) {
                spinnerFrames.clear();
                spinnerFrames.addAll(loadedBitmaps);
                loadedBitmaps.clear();
            }
        }
    }

    private void addBitmap(Bitmap bitmap) {
        if (animator == null) {
            return;
        }
        // Bitmaps delivered while a cycle runs are dropped, not queued.
        if (animator.isStarted()) {
            return;
        }
        pendingBitmaps.add(bitmap);
        // The cache grows only up to cacheLimit and skips a bitmap it already holds.
        if (cachedBitmaps != null
                && cachedBitmaps.size() < cacheLimit
                && !cachedBitmaps.contains(bitmap)) {
            cachedBitmaps.add(bitmap);
        }
        // The third arrival moves the set to loadedBitmaps and starts a turn from the current
        // angle, truncated to an int.
        if (pendingBitmaps.size() == 3) {
            loadedBitmaps.addAll(pendingBitmaps);
            pendingBitmaps.clear();
            startRotation((int) currentDegree);
        }
    }

    private double getCurrentDegree() {
        return currentDegree;
    }

    private void updateRotation(int value, int rotationStart, int degreeFrom) {
        // Fraction of the rotation phase, from 0 to 1. With both times at 1000 ms, value 1250
        // gives 0.25, so the radius is 0.75 of base and the angle is from+30.
        float realtimeFactor = (value - rotationStart) * 1.0f / rotationTime;
        final int degreeTo = degreeFrom + 120;
        // The radius shrinks linearly to half of baseRadius at the midpoint, then grows from half
        // back to full by the end.
        if (realtimeFactor < 0.5) {
            currentRadius = (int) (baseRadius * (1.0f - realtimeFactor));
            swapPending = true;
        } else {
            currentRadius = (int) (baseRadius * realtimeFactor);
        }
        checkSwap(realtimeFactor);
        currentDegree = realtimeFactor * (degreeTo - degreeFrom) + degreeFrom;
    }

    /**
     * Returns the entry of the sorted array nearest to target, using binarySearch's negative
     * insertion point. For 100 in {0,120,240,360} the search returns -2, so the candidates are 0
     * and 120, and 120 wins. Below 0 the first entry is returned, above 360 the last, and a tie
     * picks the larger.
     */
    private int nearestAngle(int[] angles, int target) {
        int i = Arrays.binarySearch(angles, target);
        if (i >= 0) {
            return angles[i];
        }
        if (i == -1) {
            return angles[i + 1];
        }
        if (angles.length < Math.abs(i)) {
            return angles[angles.length - 1];
        }
        int lowerIndex = Math.abs(i) - 2;
        int upperIndex = Math.abs(i) - 1;
        try {
            return Math.abs(target - angles[lowerIndex]) < Math.abs(target - angles[upperIndex])
                    ? angles[lowerIndex] : angles[upperIndex];
        } catch (Exception e) {
            return 0;
        }
    }

    private void snapDegree() {
        // Lets a stopped spinner rest at a multiple of 120; for example, 170 snaps to 120.
        int target = (int) currentDegree;
        final int[] angles = new int[]{0, 120, 240, 360};
        currentDegree = nearestAngle(angles, target);
    }

    /**
     * Places a circle of radius currentRadius whose center lies currentRadius away from (width/2,
     * height/2 + yOffset), in the direction of degree measured clockwise from straight up; at 0 it
     * sits directly above. The RectF is reused rather than allocated on each frame.
     */
    private RectF centerBounds(double degree) {
        int left = viewWidth / 2 - currentRadius + (int) (currentRadius * Math.sin(degree * Math.PI / 180));
        int top = viewHeight / 2 - currentRadius - (int) (currentRadius * Math.cos(degree * Math.PI / 180)) + yOffset;
        int right = left + currentRadius * 2;
        int bottom = top + currentRadius * 2;
        if (centerRect == null) {
            centerRect = new RectF(left, top, right, bottom);
        } else {
            centerRect.set(left, top, right, bottom);
        }
        return centerRect;
    }

    /**
     * Same placement as centerBounds, 120 degrees behind, which is the lower left at degree 0.
     */
    private RectF leftBounds(double degree) {
        int left = viewWidth / 2 - currentRadius + (int) (currentRadius * Math.sin((degree - 120) * Math.PI / 180));
        int top = viewHeight / 2 - currentRadius - (int) (currentRadius * Math.cos((degree - 120) * Math.PI / 180)) + yOffset;
        int right = left + currentRadius * 2;
        int bottom = top + currentRadius * 2;
        if (leftRect == null) {
            leftRect = new RectF(left, top, right, bottom);
        } else {
            leftRect.set(left, top, right, bottom);
        }
        return leftRect;
    }

    /**
     * Same placement 120 degrees ahead, which is the lower right at degree 0.
     */
    private RectF rightBounds(double degree) {
        int left = viewWidth / 2 - currentRadius + (int) (currentRadius * Math.sin((degree + 120) * Math.PI / 180));
        int top = viewHeight / 2 - currentRadius - (int) (currentRadius * Math.cos((degree + 120) * Math.PI / 180)) + yOffset;
        int right = left + currentRadius * 2;
        int bottom = top + currentRadius * 2;
        if (rightRect == null) {
            rightRect = new RectF(left, top, right, bottom);
        } else {
            rightRect.set(left, top, right, bottom);
        }
        return rightRect;
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // One bitmap request builder bound to this view, reused for every tag load.
        requestBuilder = Glide.with(this)
                .asBitmap();
    }

    private void addFromCache() {
        if (cachedBitmaps == null) {
            return;
        }
        // Needs at least three cached bitmaps, then feeds three consecutive ones in round-robin
        // order. With five cached and index 3, it adds 3, 4 and 0 and leaves the index at 1.
        if (cachedBitmaps.size() < 3) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = cachedBitmaps.get(bitmapIndex);
            addBitmap(bitmap);
            bitmapIndex++;
            if (bitmapIndex >= cachedBitmaps.size()) {
                bitmapIndex = 0;
            }
        }
    }

    private class IdleLoadHandler implements MessageQueue.IdleHandler {

        @Override
        public boolean queueIdle() {
            loadImages();
            // Returning false removes the handler after its single run.
            return false;
        }
    }

    private void loadImages() {
        // Never loads during a cycle; without a KeywordProvider nothing loads, so the chain of
        // cycles stops here.
        if (animator != null && animator.isStarted()) {
            return;
        }
        if (keywordProvider != null) {
            tags.clear();
            // The returned list, not the cleared field, drives the loads.
            List<String> tags = keywordProvider.provide(this.tags);
            if (tags != null && tags.size() >= 3) {
                long snapshot = startTime;
                for (String tag : tags) {
                    requestBuilder.load(tag)
                            .into(new CustomTarget<Bitmap>(bitmapBounds.right - bitmapBounds.left, bitmapBounds.bottom - bitmapBounds.top) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // ignore results of a load started before the last restart
                                    if (startTime == snapshot) {
                                        addBitmap(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }
                            });
                }
            } else {
                if (tags != null) {
                    int size = tags.size();
                }
                // Fewer than three tags, or a null list, falls back to the cache, which also needs
                // three entries.
                addFromCache();
            }
        }
    }

    public void reset() {
        // Cancelling and dropping the animator makes addBitmap and startRotation ignore calls
        // until start() builds a new one.
        stopped = true;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        currentRadius = baseRadius;
        // Partly gathered sets are discarded; spinnerFrames keeps what is on screen.
        pendingBitmaps.clear();
        loadedBitmaps.clear();
        snapDegree();
    }

    public FidgetSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCacheSize(int size) {
        if (size > 0) {
            // The size counts sets of three, so 4 allows 12 bitmaps. A non-positive size keeps the
            // current cache, and each valid call replaces it with an empty list.
            cacheLimit = size * 3;
            cachedBitmaps = new ArrayList<>(cacheLimit);
        }
    }

    private RequestBuilder<Bitmap> requestBuilder;

    /**
     * ON_STOP pauses and ON_RESUME restarts only after a pause. ON_DESTROY removes the observer
     * and clears the provider, so no further loads begin.
     */
    public void bindLifecycle(final LifecycleOwner owner) {
        lifecycleObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    keywordProvider = null;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    pause();
                } else if (event == Lifecycle.Event.ON_RESUME && isPaused()) {
                    start();
                }
            }
        };
        owner.getLifecycle().addObserver(lifecycleObserver);
    }

    public void start() {
        // Only a stopped spinner starts; repeated calls do nothing.
        if (!stopped) {
            return;
        }
        stopped = false;
        if (paused) {
            paused = false;
        }
        if (animator == null) {
            animator = new ValueAnimator();
        } else {
            animator.cancel();
        }
        startTime = System.currentTimeMillis();
        prepareFrames();
        // Looper.myQueue() needs a Looper on the calling thread, so start must run on such a
        // thread, normally the main one; the first load runs once that queue is idle.
        Looper.myQueue().addIdleHandler(new IdleLoadHandler());
    }

    public void unbindLifecycle(LifecycleOwner owner) {
        if (lifecycleObserver != null) {
            owner.getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    public void pause() {
        paused = true;
        reset();
    }

    public void clear() {
        reset();
        // Beyond reset, clear returns the angle to 0 and drops the cache and its read position.
        currentDegree = 0;
        if (cachedBitmaps != null) {
            cachedBitmaps.clear();
            cachedBitmaps = null;
        }
        cacheLimit = 0;
        bitmapIndex = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (spinnerFrames == null) {
            return;
        }
        if (spinnerFrames.size() < 3) {
            return;
        }
        double degree = getCurrentDegree();
        // Zero until the view has been sized, so nothing is drawn.
        if (currentRadius == 0) {
            return;
        }
        RectF bounds = leftBounds(degree);
        // Each circle gets its own layer: the oval is drawn first, then SRC_IN keeps the bitmap
        // only where the oval is, giving a round crop. The xfermode is cleared before the next
        // oval.
        int count = canvas.saveLayer(bounds, paint);
        canvas.drawOval(bounds, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(spinnerFrames.get(1), this.bitmapBounds, bounds, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(count);

        RectF rightBounds = rightBounds(degree);
        count = canvas.saveLayer(rightBounds, paint);
        canvas.drawOval(rightBounds, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(spinnerFrames.get(2), bitmapBounds, rightBounds, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(count);

        // Drawn last, so the center slot covers the other two where they overlap.
        RectF centerBounds = centerBounds(degree);
        count = canvas.saveLayer(centerBounds, paint);
        canvas.drawOval(centerBounds, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(spinnerFrames.get(0), bitmapBounds, centerBounds, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // A quarter of the shorter side, for example 100 for a 400 by 600 view.
        baseRadius = Math.min(viewWidth, viewHeight) / 4;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        baseRadius = Math.min(viewWidth, viewHeight) / 4;
        // A size change restarts the layout from full radius at angle 0.
        currentRadius = baseRadius;
        currentDegree = 0;
        updateOffset();
    }

    /**
     * Read live by the update listener, while the cycle duration is fixed when each rotation
     * starts.
     */
    public void setParkTime(int parkTime) {
        this.parkTime = parkTime;
    }

    public void setRotationTime(int rotationTime) {
        this.rotationTime = rotationTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setKeywordProvider(KeywordProvider keywordProvider) {
        this.keywordProvider = keywordProvider;
    }

    public void prepareFrames() {
        // Existing frames, such as images from an earlier run, are kept; placeholders are made
        // only when the list is empty.
        if (!spinnerFrames.isEmpty()) {
            invalidate();
            return;
        }
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(
                    bitmapBounds.right - bitmapBounds.left,
                    bitmapBounds.bottom - bitmapBounds.top,
                    Bitmap.Config.ARGB_8888
            );
            bitmap.eraseColor(Color.parseColor(colors[i]));
            spinnerFrames.add(bitmap);
        }
        invalidate();
    }
}
