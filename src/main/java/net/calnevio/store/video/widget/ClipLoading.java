/*
 * Animates a clip drawable as a looping loading bar. Each onDraw raises its level by 250 and
 * schedules another draw 16 ms later, so filling from 0 to 10000 takes 40 frames. After that the
 * level drops to 0 and holds there for 20 frames. reset() restarts the loop and stop() ends it at
 * the next draw.
 */
package net.calnevio.store.video.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import net.calnevio.store.video.VideoDrawableIds;

public class ClipLoading extends AppCompatImageView {
    private ClipDrawable clipDrawable;
    private int level;
    private int holdTicks;
    private boolean stopped;

    public ClipLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        level = 0;
        setupDrawable();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setupDrawable() {
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(VideoDrawableIds.clip_loading);
        // The cast needs the resource to be a ClipDrawable; any other drawable type throws
        // ClassCastException here.
        clipDrawable = (ClipDrawable) drawable;
        setImageDrawable(drawable);
        reset();
    }

    public void reset() {
        level = 0;
        stopped = false;
        postInvalidate();
    }

    public void stop() {
        level = 0;
        // No redraw is requested here; the loop ends because the next onDraw returns before it
        // reschedules itself.
        stopped = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stopped) {
            return;
        }
        if (level >= 10000) {
            holdTicks = 20;
            level = 0;
        }

        if (holdTicks > 0) {
            --holdTicks;
        } else {
            level += 250;
        }
        clipDrawable.setLevel(level);
        postInvalidateDelayed(16);
    }
}
