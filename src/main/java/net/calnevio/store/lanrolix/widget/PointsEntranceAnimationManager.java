/*
 * Drives a Lottie entrance animation that rests on its last frame and pauses when its lifecycle
 * owner pauses. bindLifecycle jumps to the final frame, either now or once the composition loads,
 * sets repeats to infinite, and attaches a lifecycle observer. play starts playback when the view
 * is not already animating, and pauseAtEnd freezes the view on its last frame.
 */
package net.calnevio.store.lanrolix.widget;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

public class PointsEntranceAnimationManager {
    private final LottieAnimationView animationView;

    public PointsEntranceAnimationManager(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        float maxFrame = animationView.getMaxFrame();
        // A max frame of 0 is taken to mean no composition yet, so the jump waits for a load
        // listener; the int cast truncates, so a max frame of 59.7 lands on frame 59.
        if (maxFrame == 0) {
            animationView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    float f = animationView.getMaxFrame();
                    animationView.setFrame((int) f);
                }
            });
        } else {
            animationView.setFrame((int) maxFrame);
        }
        // The infinite repeat applies to later playAnimation calls made from play.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Resume only jumps to the last frame and does not restart playback; pause stops
                // any running playback.
                if (event == Lifecycle.Event.ON_RESUME) {
                    animationView.setFrame((int) animationView.getMaxFrame());
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    animationView.pauseAnimation();
                }
            }
        });
    }

    public void play() {
        if (!isEnabled()) {
            float maxFrame = animationView.getMaxFrame();
            if (maxFrame == 0) {
                animationView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        float f = animationView.getMaxFrame();
                        animationView.setFrame((int) f);
                    }
                });
            } else {
                animationView.setFrame((int) maxFrame);
            }
        } else if (!animationView.isAnimating()) {
            animationView.playAnimation();
        }
    }

    public void pauseAtEnd() {
        // Pausing before setting the frame leaves the view still on its final frame.
        animationView.pauseAnimation();
        animationView.setFrame((int) animationView.getMaxFrame());
    }

    private boolean isEnabled() {
        return true;
    }
}
