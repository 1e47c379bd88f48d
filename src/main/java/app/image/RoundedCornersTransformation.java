/*
 * Glide bitmap transformation that clips an image to a rectangle whose four corners each have
 * their own radius in pixels. transform copies the source into ARGB_8888, or keeps RGBA_F16 where
 * supported, when needed. It then paints it through a shader onto a transparent pooled bitmap
 * along a rounded path. equals, hashCode and updateDiskCacheKey all depend on the four radii, so
 * Glide's memory and disk caches keep results for different corner sets apart.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "bat.net.store.base.AhaRoundedCorners";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private final int topLeftRadius;
    private final int topRightRadius;
    private final int bottomLeftRadius;
    private final int bottomRightRadius;

    public RoundedCornersTransformation(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        super();
        // Radii must be zero or more; a negative value throws IllegalArgumentException here.
        Preconditions.checkArgument(topLeftRadius >= 0, "roundingTopLeftRadius must be greater than 0.");
        Preconditions.checkArgument(topRightRadius >= 0, "roundingTopRightRadius must be greater than 0.");
        Preconditions.checkArgument(bottomLeftRadius >= 0, "roundingBottomLeftRadius must be greater than 0.");
        Preconditions.checkArgument(bottomRightRadius >= 0, "roundingBottomRightRadius must be greater than 0.");
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    private static Bitmap toCompatibleBitmap(BitmapPool pool, Bitmap source) {
        Bitmap.Config config = getTargetConfig(source);
        // A source already in the target config is returned unchanged, and roundBitmap then must
        // not put it back in the pool.
        if (config.equals(source.getConfig())) {
            return source;
        }

        // The pooled bitmap has the source's size; drawing the source into it converts the pixel
        // format.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), config);
        new Canvas(result)
                .drawBitmap(source, 0, 0, null);
        return result;
    }

    private static Bitmap.Config getTargetConfig(Bitmap source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Bitmap.Config.RGBA_F16.equals(source.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        } else {
            return Bitmap.Config.ARGB_8888;
        }
    }

    private static Bitmap roundBitmap(BitmapPool pool, Bitmap source, int topLeftRadius, int topRightRadius
            , int bottomLeftRadius, int bottomRightRadius) {
        Bitmap.Config config = getTargetConfig(source);

        Bitmap compatible = toCompatibleBitmap(pool, source);

        // The result keeps the source's size; outWidth and outHeight from transform are not used.
        Bitmap result = pool.get(compatible.getWidth(), compatible.getHeight(), config);
        result.setHasAlpha(true);

        BitmapShader shader = new BitmapShader(compatible, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        RectF rectF = new RectF(0, 0, result.getWidth(), result.getHeight());
        // Drawing happens under the lock Glide's TransformationUtils uses for its own canvas work,
        // so the two never draw at once.
        Lock lock = TransformationUtils.getBitmapDrawableLock();
        lock.lock();
        try {
            Canvas canvas = new Canvas(result);
            // Pooled bitmaps may hold old pixels, so the canvas is cleared before the rounded
            // shape is painted, leaving the cut corners transparent.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Path path = new Path();
            float[] radii = new float[8];
            // Path.addRoundRect takes x,y pairs clockwise from top-left, so bottom-right fills
            // slots 4-5 and bottom-left 6-7, unlike the constructor's order.
            radii[0] = radii[1] = topLeftRadius;
            radii[2] = radii[3] = topRightRadius;
            radii[4] = radii[5] = bottomRightRadius;
            radii[6] = radii[7] = bottomLeftRadius;
            path.addRoundRect(rectF, radii, Path.Direction.CCW);
            canvas.drawPath(path, paint);
            // Detaches the canvas from the result before it leaves this method.
            canvas.setBitmap(null);
        } finally {
            lock.unlock();
        }

        // Only the intermediate copy goes back to the pool; the source belongs to the caller.
        if (!compatible.equals(source)) {
            pool.put(compatible);
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation o = (RoundedCornersTransformation) obj;
            return topLeftRadius == o.topLeftRadius
                    && topRightRadius == o.topRightRadius
                    && bottomLeftRadius == o.bottomLeftRadius
                    && bottomRightRadius == o.bottomRightRadius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(729334821, ("" + topLeftRadius + topRightRadius + bottomLeftRadius + bottomRightRadius).hashCode());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform
            , int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform, topLeftRadius, topRightRadius, bottomLeftRadius
                , bottomRightRadius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Sixteen bytes hold the four radii as ints after the class id, e.g. radii 8,8,0,0 and
        // 0,0,8,8 give different keys.
        messageDigest.update(ByteBuffer.allocate(16)
                .putInt(topLeftRadius)
                .putInt(topRightRadius)
                .putInt(bottomLeftRadius)
                .putInt(bottomRightRadius)
                .array());
    }

}
