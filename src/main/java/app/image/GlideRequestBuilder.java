/*
 * Collects image-load settings through chained setters and turns them into Glide RequestBuilder
 * objects. Every load goes through createRequest, which layers placeholder, override size, scale
 * and corner transformations, transition and extra options onto the typed builder a subclass
 * supplies via getRequestBuilder. When useThumbor has set the url field, buildRequest asks
 * CuttingUrlTransformer for a smaller companion URL and attaches it as a Glide thumbnail request.
 * With thumbnailEnabled, it also registers both URLs with ThumbnailTracker's interceptor and
 * timing tracker and installs listeners that report when each image shows. Settings persist on the
 * instance, so later loads reuse them.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;

import net.calnevio.store.util.DisplayUtil;

public abstract class GlideRequestBuilder<T> {
    private final RequestManager requestManager;
    private BaseRequestOptions<?> requestOptions;
    private TransitionOptions<?, ? super T> transitionOptions;
    private boolean thumbnailEnabled;
    /**
     * Not an image address but a thumbnail-type marker that useThumbor sets and getThumborUrl
     * compares with THUMBNAIL_TYPE_THUMBOR; null means no thumbnail request.
     */
    public String url;

    public GlideRequestBuilder(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Builds a fresh request from the stored manager on each call, so settings changed between
     * loads take effect on the next one.
     */
    public RequestBuilder<T> getBaseRequest() {
        return createRequest(requestManager);
    }

    /**
     * Create a new request builder.
     * @param requestManager a request manager instance
     * @return a new request builder instance
     */
    public RequestBuilder<T> createRequest(RequestManager requestManager) {
        RequestBuilder<T> builder = getRequestBuilder(requestManager);

        // A resource id wins over a drawable when both are set; setPlaceholderDrawable clears the
        // id so that a later drawable is the one used.
        if (placeholderResId != null) {
            builder = builder.placeholder(placeholderResId);
        } else if (placeholderDrawable != null) {
            builder = builder.placeholder(placeholderDrawable);
        }

        // Both dimensions must be set; a width alone is ignored.
        if (overrideWidth != null && overrideHeight != null) {
            builder = builder.override(overrideWidth, overrideHeight);
        }

        builder = applyTransformations(builder);

        // Without a prior useDefaultTransition or setTransitionOptions call, no transition is
        // added.
        if (transitionOptions != null) {
            builder = builder.transition(transitionOptions);
        }
        if (requestOptions != null) {
            builder = builder.apply(requestOptions);
        }
        return builder;
    }

    private RequestBuilder<T> applyTransformations(RequestBuilder<T> builder) {
        boolean isSameRadius = true;
        BitmapTransformation transformation = null;
        // Radii are in dp and converted to pixels here. Equal radii use Glide's RoundedCorners,
        // e.g. setRadius(8) gives RoundedCorners(dpToPx(8)), and all zeros add no corner
        // transform. If any corner differs, e.g. only topLeft at 8, RoundedCornersTransformation
        // gets all four converted values.
        if (topLeftRadius != topRightRadius || topRightRadius != bottomLeftRadius ||
                bottomLeftRadius != bottomRightRadius) {
            isSameRadius = false;
        }
        if (isSameRadius) {
            if (topLeftRadius > 0) {
                transformation = new RoundedCorners(DisplayUtil.dpToPx(topLeftRadius));
            }
        } else {
            transformation = new RoundedCornersTransformation(DisplayUtil.dpToPx(topLeftRadius), DisplayUtil.dpToPx(topRightRadius)
                    , DisplayUtil.dpToPx(bottomLeftRadius), DisplayUtil.dpToPx(bottomRightRadius));
        }
        // The scale transformation is listed before the corner one, so corners are cut from the
        // already scaled bitmap; with no scale type, or an unrecognised one, only the corner
        // transformation applies.
        if (scaleType == null) {
            if (transformation != null) {
                builder = builder.transform(transformation);
            }
        } else if (scaleType == SCALE_TYPE_CENTER_CROP) {
            if (transformation == null) {
                builder = builder.centerCrop();
            } else {
                builder = builder.transform(new CenterCrop(), transformation);
            }
        } else if (scaleType == SCALE_TYPE_CENTER_INSIDE) {
            if (transformation == null) {
                builder = builder.centerInside();
            } else {
                builder = builder.transform(new CenterInside(), transformation);
            }
        } else if (scaleType == SCALE_TYPE_CICLE_CROP) {
            if (transformation == null) {
                builder = builder.circleCrop();
            } else {
                builder = builder.transform(new CircleCrop(), transformation);
            }
        } else if (scaleType == SCALE_TYPE_FIT_CENTER) {
            if (transformation == null) {
                builder = builder.fitCenter();
            } else {
                builder = builder.transform(new FitCenter(), transformation);
            }
        } else {
            if (transformation != null) {
                builder = builder.transform(transformation);
            }
        }
        return builder;
    }

    /**
     * Return a default transition option {@link TransitionOptions<?, ? super T>}.
     *
     * @return a default transition option {@link TransitionOptions<?, ? super T>}
     */
    protected abstract TransitionOptions<?, ? super T> getDefaultTransitionOptions();


    /**
     * Convenience function to create a request builder from the request manager
     * accordingly.
     *
     * @param requestManager a request manager instance
     * @return a new request builder instance for the supported type
     */
    protected abstract RequestBuilder<T> getRequestBuilder(RequestManager requestManager);

    /**
     * Drawable and resource loads skip buildRequest, so no thumbnail or tracking is set up for
     * them.
     */
    public RequestBuilder<T> loadDrawable(Drawable drawable) {
        return getBaseRequest().load(drawable);
    }

    public GlideRequestBuilder<T> setOverrideSize(Integer overrideWidth, Integer overrideHeight) {
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
        return this;
    }

    public GlideRequestBuilder<T> setPlaceholderResId(Integer placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public GlideRequestBuilder<T> setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        if (placeholderDrawable != null) this.placeholderResId = null;
        return this;
    }

    public RequestBuilder<T> loadResource(int resourceId) {
        return getBaseRequest().load(resourceId);
    }

    /**
     * Sets all four corners to one value, which applyTransformations turns into a single
     * RoundedCorners.
     */
    public GlideRequestBuilder<T> setRadius(int radius) {
        return setTopLeftRadius(radius).setTopRightRadius(radius)
                .setBottomLeftRadius(radius).setBottomRightRadius(radius);
    }

    /**
     * Marker stored in url by useThumbor; getThumborUrl produces a thumbnail address only when the
     * marker equals this.
     */
    private static final String THUMBNAIL_TYPE_THUMBOR = "Thumbor";
    public GlideRequestBuilder<T> setTopLeftRadius(int radius) {
        this.topLeftRadius = radius;
        return this;
    }

    public GlideRequestBuilder<T> setBottomLeftRadius(int radius) {
        this.bottomLeftRadius = radius;
        return this;
    }

    public GlideRequestBuilder<T> setBottomRightRadius(int radius) {
        this.bottomRightRadius = radius;
        return this;
    }

    public GlideRequestBuilder<T> setTopRightRadius(int radius) {
        topRightRadius = radius;
        return this;
    }

    public GlideRequestBuilder<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public GlideRequestBuilder<T> setThumbnailEnabled(boolean enabled) {
        this.thumbnailEnabled = enabled;
        return this;
    }

    public GlideRequestBuilder<T> setTransitionOptions(TransitionOptions<?, ? super T> transitionOptions) {
        this.transitionOptions = transitionOptions;
        return this;
    }

    /**
     * Takes the subclass's default, replacing any options set earlier.
     */
    public GlideRequestBuilder<T> useDefaultTransition() {
        return setTransitionOptions(getDefaultTransitionOptions());
    }

    /**
     * Turns on the thumbnail step in buildRequest for later URL loads.
     */
    public GlideRequestBuilder<T> useThumbor() {
        return setUrl(THUMBNAIL_TYPE_THUMBOR);
    }

    public GlideRequestBuilder<T> useCenterCrop() {
        scaleType = SCALE_TYPE_CENTER_CROP;
        return this;
    }

    public GlideRequestBuilder<T> useCircleCrop() {
        scaleType = SCALE_TYPE_CICLE_CROP;
        return this;
    }

    private static final int SCALE_TYPE_CENTER_CROP = 1;
    private static final int SCALE_TYPE_FIT_CENTER = 2;
    private static final int SCALE_TYPE_CENTER_INSIDE = 3;
    private static final int SCALE_TYPE_CICLE_CROP = 4;

    private Integer scaleType;
    public Integer overrideWidth;
    public Integer overrideHeight;
    private Integer placeholderResId;
    private Drawable placeholderDrawable;
    /**
     * Corner radii in dp; 0 means a square corner.
     */
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;

    /**
     * The parameter url is the image address, while this.url is the thumbnail-type marker. The
     * thumbnail request gets the same corner and scale transformations but not the placeholder,
     * override size or transition. With thumbnailEnabled, both URLs are registered and paired
     * before the listeners that close their records are attached.
     */
    private RequestBuilder<T> buildRequest(String url) {
        RequestBuilder<T> builder = getBaseRequest();
        if (this.url != null) {
            String thumborUrl = getThumborUrl(this.url, url);
            if (thumborUrl != null) {
                if (thumbnailEnabled) {
                    ThumbnailTracker.getNetworkInterceptor()
                            .addUrl(url)
                            .addUrl(thumborUrl);
                    ThumbnailTracker.getTimingTracker().startRecord(url, thumborUrl);
                    // The THUMB listener sits on the thumbnail request and the RAW listener on the
                    // main request, so ImageLoadTracker can tell which image finished.
                    builder = builder.thumbnail(applyTransformations(getRequestBuilder(requestManager)).load(thumborUrl)
                            .addListener(new ThumbnailTracker.ThumbnailRequestListener<T>(ImageLoadTracker.THUMB)))
                            .addListener(new ThumbnailTracker.ThumbnailRequestListener<T>(ImageLoadTracker.RAW));
                } else {
                    builder = builder.thumbnail(applyTransformations(getRequestBuilder(requestManager)).load(thumborUrl));
                }
            }
        } else if (thumbnailEnabled) {
            // Without a thumbnail type, only the full image's network request is timed; no load
            // record is started for it.
            ThumbnailTracker.getNetworkInterceptor()
                    .addUrl(url);
        }
        return builder;
    }

    /**
     * Returns null unless the marker matches and the transformer's result is non-null and accepted
     * by isCut, so a URL it cannot shorten gets no thumbnail.
     */
    private String getThumborUrl(String thumbnailType, String originUrl) {
        if (THUMBNAIL_TYPE_THUMBOR.equals(thumbnailType)) {
            UrlTransformer transformer = new CuttingUrlTransformer();
            String result = transformer.transform(originUrl);
            if (result == null) {
                return null;
            }
            return transformer.isCut(result) ? result : null;
        }
        return null;
    }

    /**
     * The same string goes to buildRequest and load, which matters because the listeners look up
     * tracking records by the request's model string.
     */
    public RequestBuilder<T> loadUrl(String url) {
        return buildRequest(url).load(url);
    }

    /**
     * The URL from CuttingUrlTransformer.cutUrl replaces imageUrl for both the thumbnail step and
     * the load, so tracking records are keyed by it.
     */
    public RequestBuilder<T> loadResized(String imageUrl, int width, int height, int quality) {
        String url = CuttingUrlTransformer.cutUrl(imageUrl, width, height, quality);
        return buildRequest(url).load(url);
    }
}
