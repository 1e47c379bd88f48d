/*
 * Request builder for Drawable images: getRequestBuilder starts each request from asDrawable(),
 * and the default transition is a cross-fade produced by FadeTransitionFactory.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class DrawableRequestBuilder extends GlideRequestBuilder<Drawable> {

    public DrawableRequestBuilder(RequestManager requestManager) {
        super(requestManager);
    }

    @Override
    public TransitionOptions<?, ? super Drawable> getDefaultTransitionOptions() {
        // Applied only when a caller invokes useDefaultTransition.
        return DrawableTransitionOptions.withCrossFade(
                new FadeTransitionFactory(300, true)
        );
    }

    @Override
    protected RequestBuilder<Drawable> getRequestBuilder(RequestManager requestManager) {
        return requestManager.asDrawable();
    }
}
