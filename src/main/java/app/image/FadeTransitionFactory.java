/*
 * A cross-fade transition factory that hands out one shared DrawableCrossFadeTransition, created
 * on first use with the given duration and crossFade flag.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.Transition;

public class FadeTransitionFactory extends DrawableCrossFadeFactory {

    private final int duration;
    private final boolean crossFade;
    private DrawableCrossFadeTransition transition;

    public FadeTransitionFactory(int duration, boolean crossFade) {
        super(duration, crossFade);
        this.duration = duration;
        this.crossFade = crossFade;
    }

    private Transition<Drawable> getResourceTransition() {
        if (transition == null) {
            transition = new DrawableCrossFadeTransition(duration, crossFade);
        }
        return transition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return this.getResourceTransition();
    }
}
