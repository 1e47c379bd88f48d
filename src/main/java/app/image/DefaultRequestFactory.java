/*
 * Produces preconfigured Glide request builders for rounded items, avatars, circle icons and
 * banners, all on the one RequestManager passed in. Placeholders are either resource ids or
 * drawables built in code. When a nonzero contextId has been set, those drawables and colors come
 * from the component located by ComponentLocator; otherwise they come from the default or
 * application resources. When the caller supplies no placeholder of its own, load and buildBanner
 * also turn on thumbor and apply the corner radius.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.RequestManager;

import app.context.AppContext;
import net.calnevio.store.ahacomponent.AhaResourceIds;
import net.calnevio.store.ahacomponent.ColorRes;
import net.calnevio.store.ahacomponent.DrawableIds;
import net.calnevio.store.ahacomponent.util.ComponentLocator;
import net.calnevio.store.util.DisplayUtil;

public final class DefaultRequestFactory implements RequestFactory {

    private final RequestManager requestManager;
    /**
     * Zero means no component has been set; setContextId changes it for every later call on this
     * factory.
     */
    private int contextId;

    public DefaultRequestFactory(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Builds a rounded frame whose outer corners all use radius and whose inner opening is inset
     * 14dp on each side, with the placeholder logo stacked above it. On API 23 and later the logo
     * is inset by the same 14dp; on older versions it fills the whole bounds.
     */
    private Drawable createRoundedPlaceholder(int radius, Resources resources) {
        ShapeDrawable roundRectShapeDrawable = new ShapeDrawable();
        final float[] radius_ = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        int insetPadding = DisplayUtil.dpToPx(14.0F);
        roundRectShapeDrawable.setShape(new RoundRectShape(radius_, new RectF(insetPadding, insetPadding, insetPadding, insetPadding), null));
        roundRectShapeDrawable.getPaint().setColor(resources.getColor(ColorRes.instant_dialog_bg_color));
        Drawable placeHolder = resources.getDrawable(DrawableIds.shape_placeholder_logo);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                roundRectShapeDrawable, placeHolder});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerInsetRelative(1, insetPadding, insetPadding, insetPadding, insetPadding);
        }
        return layerDrawable;
    }

    /**
     * Only radii 0, 4, 12 and 18 have a matching layer; any other value, such as 6 or 10, falls
     * back to the 8dp one.
     */
    private int placeholderResForSize(int size) {
        switch (size) {
            case 12:
                return DrawableIds.layer_item_place_holder_12dp;
            case 18:
                return DrawableIds.layer_item_place_holder_18dp;
            case 0:
                return DrawableIds.layer_item_place_holder_0dp;
            case 4:
                return DrawableIds.layer_item_place_holder_4dp;
        }
        return DrawableIds.layer_item_place_holder_8dp;
    }

    @Override
    public DrawableRequestBuilder load(int radius, Drawable placeholder) {
        Resources resources = null;
        Drawable finalPlaceholder = placeholder;
        // A drawable placeholder is built only when the caller passed none and a component is set;
        // otherwise the placeholder falls back to a resource id chosen by radius.
        if (placeholder == null) {
            if (contextId != 0) {
                resources = ComponentLocator.locate(contextId).getResources();
            }
            if (resources != null) {
                finalPlaceholder = createRoundedPlaceholder(radius, resources);
            }
        }
        GlideRequestBuilder requestBuilder = newRequestBuilder();
        if (finalPlaceholder == null) {
            requestBuilder.setPlaceholderResId(placeholderResForSize(radius));
        } else {
            requestBuilder.setPlaceholderDrawable(finalPlaceholder);
        }
        // Checks the caller's argument, not finalPlaceholder, so a generated rounded placeholder
        // still enables thumbor and radius. Example: load(12, null) with no component gives the
        // 12dp layer id, thumbor and radius 12, passed without the dp conversion buildBanner does.
        if (placeholder == null) {
            requestBuilder.useThumbor();
            requestBuilder.setRadius(radius);
        }
        return (DrawableRequestBuilder) requestBuilder.useCenterCrop().useDefaultTransition();
    }

    @Override
    public DrawableRequestBuilder newRequestBuilder() {
        return new DrawableRequestBuilder(requestManager);
    }

    @Override
    public DrawableRequestBuilder avatarPlaceholder() {
        // Uses a fixed placeholder id and ignores contextId.
        return (DrawableRequestBuilder) newRequestBuilder().setPlaceholderResId(AhaResourceIds.bm_avatar_place_holder).useCircleCrop()
                .useThumbor().useDefaultTransition();
    }

    @Override
    public RequestManager getRequestManager() {
        return requestManager;
    }

    @Override
    public DrawableRequestBuilder loadWithPlaceholder(int radius) {
        return load(radius, null);
    }

    @Override
    public DrawableRequestBuilder loadBanner(int radius) {
        return buildBanner(radius, null);
    }

    @Override
    public GlideRequestBuilder<Drawable> newOptions() {
        return newRequestBuilder();
    }

    @Override
    public RequestFactory setContextId(int contextId) {
        // Returns this so calls can be chained, as in setContextId(id).loadCircleIcon().
        this.contextId = contextId;
        return this;
    }

    @Override
    public DrawableRequestBuilder loadCircleIcon() {
        Drawable placeholder = null;
        int placeholderDrawableID = DrawableIds.layer_gamecenter_circle_icon_place_holder;
        // With a component set, the drawable for the same id is loaded from its resources;
        // otherwise only the id is passed to the builder.
        if (this.contextId != 0) {
            placeholder = ComponentLocator.locate(contextId).getResources().getDrawable(placeholderDrawableID);
        }
        GlideRequestBuilder requestBuilder = newRequestBuilder();
        if (placeholder != null) {
            requestBuilder.setPlaceholderDrawable(placeholder);
        } else {
            requestBuilder.setPlaceholderResId(placeholderDrawableID);
        }
        return (DrawableRequestBuilder) requestBuilder.useCircleCrop().useThumbor().useDefaultTransition();
    }

    @Override
    public void pauseAll() {
        // Pauses every request tracked by the RequestManager, not only those built here.
        requestManager.pauseAllRequests();
    }

    public DrawableRequestBuilder buildBanner(int radius, Drawable placeholder) {
        // radius is in dp and is converted to pixels once, then used for all four placeholder
        // corners and for the request.
        int finalRadius = DisplayUtil.dpToPx(radius);
        // This builder only carries the corner radii, the 360 by 202dp override size and the
        // transition options; the builder returned comes separately from newRequestBuilder.
        GlideRequestBuilder<Drawable> optionsBuilder = new DrawableRequestBuilder(requestManager)
                .setTopLeftRadius(finalRadius)
                .setTopRightRadius(finalRadius)
                .setBottomLeftRadius(finalRadius)
                .setBottomRightRadius(finalRadius)
                .setOverrideSize(DisplayUtil.dpToPx(360.0F), DisplayUtil.dpToPx(202.0F));
        GlideRequestBuilder requestBuilder = newRequestBuilder();
        Drawable finalPlaceHolder = placeholder;
        if (finalPlaceHolder == null) {
            finalPlaceHolder = createBannerDrawable(optionsBuilder);
            requestBuilder.useThumbor();
            requestBuilder.setRadius(finalRadius);
        }
        return (DrawableRequestBuilder) requestBuilder.setPlaceholderDrawable(finalPlaceHolder)
                .setTransitionOptions(optionsBuilder.getDefaultTransitionOptions())
                .useCenterCrop();
    }

    public Drawable createBannerDrawable(GlideRequestBuilder<Drawable> builder) {
        Resources applyResources = AppContext.getApplication().getResources();
        Resources startUpResources = applyResources;
        GradientDrawable gradientDrawable = new GradientDrawable();
        // when a component is set, use its resources; otherwise keep the application's resources
        if (contextId != 0) {
            startUpResources = ComponentLocator.locate(contextId).getResources();
        }
        gradientDrawable.setColor(startUpResources.getColor(ColorRes.banner_holder_color));
        //set radius
        {
            int topLeft = builder.topLeftRadius;
            int topRight = builder.topRightRadius;
            int bottomLeft = builder.bottomLeftRadius;
            int bottomRight = builder.bottomRightRadius;
            // Equal corners use a single radius, or none when it is zero. Otherwise the array
            // follows GradientDrawable's order of top-left, top-right, bottom-right, bottom-left,
            // two values each.
            if (topLeft == topRight && topLeft == bottomLeft && topLeft == bottomRight) {
                if (topLeft > 0) {
                    gradientDrawable.setCornerRadius(topLeft);
                }
            } else {
                gradientDrawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                        bottomRight, bottomRight, bottomLeft, bottomLeft});
            }
        }
        // The size is set only when both override values are present and positive.
        if (builder.overrideWidth != null && builder.overrideWidth > 0) {
            if (builder.overrideHeight != null && builder.overrideHeight > 0) {
                gradientDrawable.setSize(builder.overrideWidth, builder.overrideHeight);
            }
        }
        VectorDrawableCompat bannerLogoDrawable = VectorDrawableCompat.create(startUpResources, DrawableIds.vector_aha_games, null);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, bannerLogoDrawable});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerGravity(1, Gravity.CENTER);
        } else {
            // Without layer gravity the logo is centered by insets: on the 360 by 202dp banner,
            // 122dp left and right and 61dp top and bottom leave a 116 by 80dp area.
            int allOffsetX = DisplayUtil.dpToPx(122.0F);
            int allOffsetY = DisplayUtil.dpToPx(61.0F);
            layerDrawable.setLayerInset(1, allOffsetX, allOffsetY, allOffsetX, allOffsetY);
        }
        return layerDrawable;
    }
}
