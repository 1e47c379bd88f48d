package net.calnevio.store.ahacomponent.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import net.calnevio.store.moments.MomentsDrawables;

/** Image requests of a row: game icons as they are, avatars cropped to a circle over the default avatar. */
public final class ImageLoader {
    private final RequestManager glide;

    private ImageLoader(RequestManager glide) {
        this.glide = glide;
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(Glide.with(view));
    }

    public RequestBuilder<Drawable> icon() {
        return glide.asDrawable();
    }

    public RequestBuilder<Drawable> avatar() {
        return glide.asDrawable().placeholder(MomentsDrawables.default_avatar).error(MomentsDrawables.default_avatar).circleCrop();
    }
}
