/*
 * Contract for creating preconfigured Glide request builders: rounded, banner, avatar and
 * circle-icon variants, plain builders, and access to the shared RequestManager. setContextId
 * returns the factory for chaining.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

public interface RequestFactory {
    DrawableRequestBuilder load(int radius, Drawable placeHolder);

    DrawableRequestBuilder newRequestBuilder();

    DrawableRequestBuilder avatarPlaceholder();

    RequestManager getRequestManager();

    DrawableRequestBuilder loadWithPlaceholder(int radius);

    DrawableRequestBuilder loadBanner(int radius);

    GlideRequestBuilder<Drawable> newOptions();

    RequestFactory setContextId(int contextId);

    DrawableRequestBuilder loadCircleIcon();

    void pauseAll();
}
