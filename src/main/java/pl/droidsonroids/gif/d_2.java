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

final class d_2 {
    /**
     * Resource types that are tried as GIF. Other types are left to the view.
     */
    static final List<String> a = Arrays.asList("raw", "drawable", "mipmap");

    static void a(int loopCount, Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).i(loopCount);
        }
    }

    /**
     * Scale factor from the resource's density to the screen's density.
     */
    static float b(Resources res, int id) {
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        int sourceDensity = value.density;
        // The default density (0) counts as 160 dpi, and DENSITY_NONE (65535) disables scaling.
        // Example: a 160 dpi resource on a 480 dpi screen gives 3.0.
        if (sourceDensity == 0) {
            sourceDensity = 160;
        } else if (sourceDensity == 65535) {
            sourceDensity = 0;
        }
        DisplayMetrics metrics = res.getDisplayMetrics();
        int targetDensity = metrics.densityDpi;
        // If either density is unknown, the factor is 1.0, meaning no scaling.
        return (sourceDensity <= 0 || targetDensity <= 0) ? 1.0f : ((float) targetDensity) / ((float) sourceDensity);
    }

    static a_2 c(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        a_2 attributes;
        // Without attributes, or in the layout editor, the defaults apply: loop count -1 and no
        // resource ids.
        if (attrs == null || view.isInEditMode()) {
            attributes = new a_2();
            return attributes;
        }
        attributes = new a_2(view, attrs, defStyleAttr, defStyleRes);
        // Runs after the constructor, which may already have set GIF drawables, so those are the
        // ones passed on here. A negative count skips this.
        int loopCount = attributes.b;
        if (loopCount >= 0) {
            a(loopCount, view.getDrawable());
            a(loopCount, view.getBackground());
        }
        return attributes;
    }

    static boolean d(ImageView imageView, Uri uri) {
        // A null URI or unreadable content returns false and leaves the view unchanged.
        if (uri != null) {
            try {
                imageView.setImageDrawable(new GifDrawable(imageView.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException e) {
            }
        }
        return false;
    }

    static class a_2 extends b_2 {
        final int c;
        final int d;

        a_2(ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(view, attrs, defStyleAttr, defStyleRes);
            this.c = a(view, attrs, true);
            this.d = a(view, attrs, false);
        }

        // Returns the resource id only if it has a GIF-capable type but could not be loaded as a GIF
        private static int a(ImageView view, AttributeSet attrs, boolean isSrc) {
            String resourceType;
            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", isSrc ? "src" : "background", 0);
            // 0 is the default when the attribute is absent or is not a resource reference.
            if (resId > 0) {
                resourceType = view.getResources().getResourceTypeName(resId);
                // On success, e() has already set the drawable on the view.
                if (d_2.a.contains(resourceType) && !d_2.e(view, isSrc, resId)) {
                    return resId;
                }
            }
            return 0;
        }

        a_2() {
            this.c = 0;
            this.d = 0;
        }
    }

    static boolean e(ImageView imageView, boolean isSrc, int resId) {
        Resources res = imageView.getResources();
        if (res == null) {
            return false;
        }
        // A missing resource or non-GIF data both yield false, and the view keeps its drawable.
        try {
            if (!a.contains(res.getResourceTypeName(resId))) {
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

    static class b_2 {
        boolean a;
        final int b;

        b_2(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            TypedArray array = view.getContext().obtainStyledAttributes(attrs, i_2.GifView, defStyleAttr, defStyleRes);
            this.a = array.getBoolean(i_2.GifView_freezesAnimation, false);
            // -1 is the default, and c() ignores negative values.
            this.b = array.getInt(i_2.GifView_loopCount, -1);
            // Values are read first, because the array must not be used after recycle().
            array.recycle();
        }

        b_2() {
            this.a = false;
            this.b = -1;
        }
    }
}
