package net.calnevio.store.ahacomponent.bind;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The image requests a holder binds with, made for its page: plain pictures and round avatars.
 */
public class BindContext {
    private final RequestManager requests;

    public BindContext(RequestManager requests) {
        this.requests = requests;
    }

    public RequestBuilder<Drawable> getRequest() {
        return requests.asDrawable();
    }

    public RequestBuilder<Drawable> getAvatarRequest() {
        return requests.asDrawable().circleCrop();
    }
}
