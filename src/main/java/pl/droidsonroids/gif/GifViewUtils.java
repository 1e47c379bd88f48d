/*
 * Helpers that let an ImageView show GIFs. initImageView() builds GifImageViewAttributes, whose
 * base class reads loop count and freeze flag from styled attributes. Its constructor then tries
 * to load the src and background resources as GifDrawable. The loop count is applied afterwards to
 * whatever drawable and background the view now has. getDensityScale() and setGifImageUri() serve
 * resource scaling and loading from a content URI.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class GifViewUtils {
    /**
     * Resource types that may hold a GIF; any other type, such as a color, is never tried.
     */
    static final List<String> SUPPORTED_RESOURCE_TYPE_NAMES = Arrays.asList("raw", "drawable", "mipmap");

    /**
     * A null or non-GIF drawable fails the instanceof test, so nothing happens.
     */
    static void applyLoopCount(int loopCount, Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(loopCount);
        }
    }

    /**
     * Returns target over source density. Example: a resource at 160 dpi shown on a 480 dpi screen
     * gives 3.0; DENSITY_DEFAULT counts as 160, and DENSITY_NONE or an unknown density gives 1.0.
     */
    static float getDensityScale(Resources res, int id) {
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        int sourceDensity = value.density;
        if (sourceDensity == TypedValue.DENSITY_DEFAULT) {
            sourceDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (sourceDensity == TypedValue.DENSITY_NONE) {
            sourceDensity = 0;
        }
        DisplayMetrics metrics = res.getDisplayMetrics();
        int targetDensity = metrics.densityDpi;
        return (sourceDensity <= 0 || targetDensity <= 0) ? 1.0f : ((float) targetDensity) / sourceDensity;
    }

    static GifImageViewAttributes initImageView(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GifImageViewAttributes attributes;
        // Without attributes, or in the layout editor, defaults are returned: loop count -1 and
        // both resource ids 0, with no resource loaded.
        if (attrs == null || view.isInEditMode()) {
            attributes = new GifImageViewAttributes();
            return attributes;
        }
        attributes = new GifImageViewAttributes(view, attrs, defStyleAttr, defStyleRes);
        int loopCount = attributes.mLoopCount;
        // Runs after the constructor because that constructor may just have set GifDrawables on
        // the view through setResource().
        if (loopCount >= 0) {
            applyLoopCount(loopCount, view.getDrawable());
            applyLoopCount(loopCount, view.getBackground());
        }
        return attributes;
    }

    /**
     * Returns false and leaves the view unchanged when the URI is null or the GIF cannot be
     * opened.
     */
    static boolean setGifImageUri(ImageView imageView, Uri uri) {
        if (uri != null) {
            try {
                imageView.setImageDrawable(new GifDrawable(imageView.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * Each resource id stays 0 when the attribute is absent, has an unsupported type, or was
     * already shown as a GIF.
     */
    static class GifImageViewAttributes extends GifViewAttributes {
        final int mSourceResId;
        final int mBackgroundResId;

        GifImageViewAttributes(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(view, attrs, defStyleAttr, defStyleRes);
            this.mSourceResId = getResourceId(view, attrs, true);
            this.mBackgroundResId = getResourceId(view, attrs, false);
        }

        // Returns the resource id only if it has a GIF-capable type but could not be loaded as a GIF
        private static int getResourceId(ImageView view, AttributeSet attrs, boolean isSrc) {
            String resourceType;
            // Yields 0 when the attribute is absent or is not a resource reference.
            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", isSrc ? "src" : "background", 0);
            if (resId > 0) {
                resourceType = view.getResources().getResourceTypeName(resId);
                // On success, setResource() has already set the drawable on the view.
                if (GifViewUtils.SUPPORTED_RESOURCE_TYPE_NAMES.contains(resourceType) && !GifViewUtils.setResource(view, isSrc, resId)) {
                    return resId;
                }
            }
            return 0;
        }

        GifImageViewAttributes() {
            this.mSourceResId = 0;
            this.mBackgroundResId = 0;
        }
    }

    /**
     * Returns true only after the GifDrawable has replaced the view's src or background. Null
     * resources, an unsupported type, or a failure to find or decode the resource give false and
     * leave the view as it was.
     */
    static boolean setResource(ImageView imageView, boolean isSrc, int resId) {
        Resources res = imageView.getResources();
        if (res == null) {
            return false;
        }
        try {
            // The type is checked again here because callers may reach this method directly, not
            // only through getResourceId().
            if (!SUPPORTED_RESOURCE_TYPE_NAMES.contains(res.getResourceTypeName(resId))) {
                return false;
            }
            GifDrawable drawable = new GifDrawable(res, resId);
            if (isSrc) {
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setBackground(drawable);
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (Resources.NotFoundException e2) {
            return false;
        }
    }

    /**
     * Reads the GIF-specific view attributes; unlike the loop count, freezesAnimation stays
     * writable after construction.
     */
    static class GifViewAttributes {
        boolean freezesAnimation;
        final int mLoopCount;

        GifViewAttributes(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            // The indexes passed to the getters are positions within i_2.GifView. The array must
            // be read before recycle() and not used after it.
            TypedArray array = view.getContext().obtainStyledAttributes(attrs, i_2.GifView, defStyleAttr, defStyleRes);
            this.freezesAnimation = array.getBoolean(i_2.GifView_freezesAnimation, false);
            // -1 is the default, and initImageView() ignores negative values.
            this.mLoopCount = array.getInt(i_2.GifView_loopCount, -1);
            array.recycle();
        }

        /**
         * The same defaults the styled-attribute path uses when an attribute is missing.
         */
        GifViewAttributes() {
            this.freezesAnimation = false;
            this.mLoopCount = -1;
        }
    }
}
