/*
 * Configure the ranges with the setters, then call oneShot. It makes up to maxParticles particles
 * at the anchor's centre, adds an overlay over the window's decor view and runs a ValueAnimator
 * for timeToLive milliseconds. Each frame turns the animated fraction into elapsed milliseconds on
 * the overlay, which redraws every particle from closed-form motion formulas. Scale, speed, angle
 * and spin are drawn once per particle when oneShot creates it, while acceleration and fade-out
 * are read on every frame. The overlay is removed when the animation ends or is cancelled.
 */
package net.calnevio.store.moments.widget.jet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A burst of small images ("jets") from the middle of a view: each flies off at a random speed
 * and angle, spins, is pulled by a constant acceleration and fades out at the end of its life.
 * The particles are drawn on an overlay in the activity's window for the length of one animation.
 */
public class JetAnimator {
    private final Activity activity;
    private final int maxParticles;
    private final int[] imageResIds;
    private final long timeToLive;
    private final Random random = new Random();

    /**
     * Both are 1 by default, so images keep their intrinsic size until a range is set.
     */
    private float minScale = 1f;
    private float maxScale = 1f;
    /**
     * Speed, angle, acceleration, spin and fade all default to zero: particles stay at the origin
     * and never fade unless these are set.
     */
    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private float acceleration;
    private int accelerationAngle;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private long fadeOutMs;
    private Interpolator fadeOutInterpolator;

    public JetAnimator(Activity activity, int maxParticles, int[] imageResIds, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.imageResIds = imageResIds;
        this.timeToLive = timeToLive;
    }

    public void setScaleRange(float min, float max) {
        minScale = min;
        maxScale = max;
    }

    /** Speed in pixels per millisecond, angles in degrees (0 = right, 90 = down). */
    public void setSpeedAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    /** Acceleration in pixels per square millisecond, towards the angle in degrees. */
    public void setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
    }

    /** Rotation speed in degrees per second. */
    public void setRotationSpeedRange(float min, float max) {
        minRotationSpeed = min;
        maxRotationSpeed = max;
    }

    public void setFadeOut(long durationMs, Interpolator interpolator) {
        fadeOutMs = durationMs;
        fadeOutInterpolator = interpolator;
    }

    /** Emits count particles (at most maxParticles) from the anchor's centre and starts the animation. */
    public ValueAnimator oneShot(View anchor, int count, Interpolator interpolator, Animator.AnimatorListener listener) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rootPos = new int[2];
        int[] anchorPos = new int[2];
        root.getLocationInWindow(rootPos);
        anchor.getLocationInWindow(anchorPos);
        // Centre of the anchor in the decor view's coordinates: an anchor at window position (100,
        // 300), 40 by 20 px, with the root at (0, 0) gives (120, 310).
        float originX = anchorPos[0] - rootPos[0] + anchor.getWidth() / 2f;
        float originY = anchorPos[1] - rootPos[1] + anchor.getHeight() / 2f;

        final List<Particle> particles = new ArrayList<>();
        // Asking for 30 with maxParticles 20 makes 20; images that fail to load are skipped, so
        // fewer can appear.
        for (int i = 0; i < Math.min(count, maxParticles); i++) {
            // imageResIds must not be empty, since Random.nextInt rejects a bound of 0.
            Drawable drawable = ContextCompat.getDrawable(activity, imageResIds[random.nextInt(imageResIds.length)]);
            if (drawable != null) {
                // mutate gives each particle its own drawable state, so one particle's alpha does
                // not change others made from the same resource.
                particles.add(new Particle(drawable.mutate(), originX, originY));
            }
        }
        final Overlay overlay = new Overlay(activity, particles);
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(timeToLive);
        // The interpolator bends time itself: particles still run for timeToLive but speed up or
        // slow down along the way; null means linear.
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Fraction 0.5 with timeToLive 1000 gives t = 500 ms.
                overlay.time = (long) ((float) animation.getAnimatedValue() * timeToLive);
                overlay.invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(overlay);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                root.removeView(overlay);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        // Returned so the caller can cancel the burst, which also removes the overlay.
        return animator;
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private final class Particle {
        final Drawable drawable;
        final float x0;
        final float y0;
        final float scale;
        final float vx;
        final float vy;
        final float rotationSpeed;

        Particle(Drawable drawable, float x0, float y0) {
            this.drawable = drawable;
            this.x0 = x0;
            this.y0 = y0;
            this.scale = between(minScale, maxScale);
            double angle = Math.toRadians(between(minAngle, maxAngle));
            float speed = between(minSpeed, maxSpeed);
            // y grows downwards, so speed 0.5 px/ms at 90 degrees gives vx 0 and vy 0.5.
            this.vx = (float) (speed * Math.cos(angle));
            this.vy = (float) (speed * Math.sin(angle));
            this.rotationSpeed = between(minRotationSpeed, maxRotationSpeed);
        }

        void draw(Canvas canvas, long t) {
            double accAngle = Math.toRadians(accelerationAngle);
            // Position is x0 + v·t + a·t²/2; an acceleration of 0.001 px/ms² at 90 degrees adds
            // 500 px downward after 1000 ms.
            float x = x0 + vx * t + (float) (0.5 * acceleration * Math.cos(accAngle) * t * t);
            float y = y0 + vy * t + (float) (0.5 * acceleration * Math.sin(accAngle) * t * t);
            int w = Math.round(drawable.getIntrinsicWidth() * scale);
            int h = Math.round(drawable.getIntrinsicHeight() * scale);
            int alpha = 255;
            // With timeToLive 1000 and fadeOutMs 300, fading starts at 700 ms; at 850 ms f is 0.5,
            // giving alpha 128 when there is no fade interpolator.
            long fadeStart = timeToLive - fadeOutMs;
            if (fadeOutMs > 0 && t > fadeStart) {
                float f = (float) (t - fadeStart) / fadeOutMs;
                if (fadeOutInterpolator != null) {
                    f = fadeOutInterpolator.getInterpolation(f);
                }
                // Clamped at 0 in case the fade interpolator returns more than 1.
                alpha = Math.max(0, Math.round(255 * (1 - f)));
            }
            drawable.setAlpha(alpha);
            drawable.setBounds(Math.round(x - w / 2f), Math.round(y - h / 2f), Math.round(x + w / 2f), Math.round(y + h / 2f));
            canvas.save();
            // Degrees per second times milliseconds over 1000: 360 deg/s at 500 ms turns 180
            // degrees about the particle's centre. save and restore keep the turn from reaching
            // the next particle.
            canvas.rotate(rotationSpeed * t / 1000f, x, y);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    private static final class Overlay extends View {
        final List<Particle> particles;
        /**
         * Elapsed milliseconds, set by the update listener just before each invalidate.
         */
        long time;

        Overlay(Context context, List<Particle> particles) {
            super(context);
            this.particles = particles;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : particles) {
                particle.draw(canvas, time);
            }
        }
    }
}
