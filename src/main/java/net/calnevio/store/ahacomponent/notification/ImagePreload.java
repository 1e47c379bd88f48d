/*
 * Loads a notification's images one at a time, in list order. Each String source is fetched
 * through Glide as a centre-cropped bitmap of the entry's size, stored into the list under its key
 * and reported. Any other source is reported with its existing bitmap. Each result triggers
 * loading of the next index, and once the index passes the end the listener receives onComplete
 * with the same list. The listener may be null throughout.
 */
package net.calnevio.store.ahacomponent.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Size;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.context.AppContext;
import app.image.GlideRequestManagers;
import net.calnevio.store.ahacomponent.bean2.NtfImageList;
import net.calnevio.store.thread.ThreadUtils;
import app.notification.LoadedImage;

public class ImagePreload {

    private final NtfImageList images;

    public interface PreloadListener {
        void onComplete(NtfImageList imageMap);

        void onImageResult(int index, int what, String imageUri, Bitmap bitmap);
    }

    public ImagePreload(NtfImageList images2) {
        this.images = images2;
    }

    final void loadFrom(int index, PreloadListener listener) {
        if (index >= images.size()) {
            if (listener != null) {
                listener.onComplete(images);
            }
        } else {
            LoadedImage ntfImage = images.get(index);
            loadImage(index, ntfImage, listener);
        }
    }

    final void onLoaded(int index, String imageKey, String imageUri, Bitmap bitmap, PreloadListener listener) {
        images.putBitmap(imageKey, bitmap);
        // Result codes: 1 when a bitmap loaded, 2 when the load failed and the bitmap is null.
        // Non-String sources are reported with 3 in loadImage.
        final int what = bitmap == null ? 2 : 1;
        if (listener != null) {
            listener.onImageResult(index, what, imageUri, bitmap);
        }
    }

    private void loadImage(int index, LoadedImage ntfImage, PreloadListener listener) {
        Size size = ntfImage.size;
        final Object source = ntfImage.source;
        if (source instanceof String) {
            String imageUri = (String) source;
            final int width = size.getWidth();
            final int height = size.getHeight();
            // The next load starts only from Glide's callback, so images are fetched one after
            // another, never in parallel.
            ThreadUtils.runAsync(new Runnable() {
                @Override
                public void run() {
                    CustomTarget<Bitmap> target = new CustomTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ImagePreload.this.onLoaded(index, ntfImage.key, imageUri, resource, listener);
                            //load next
                            loadFrom(index + 1, listener);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed image stores null under its key and still moves on, so one
                            // bad URI does not stop the chain.
                            ImagePreload.this.onLoaded(index, ntfImage.key, imageUri, null, listener);
                            //load next
                            loadFrom(index + 1, listener);
                        }
                    };
                    GlideRequestManagers manager = new GlideRequestManagers();
                    RequestManager requestManager = manager.getAppRequestManager(AppContext.getApplication());
                    requestManager.asBitmap().load(imageUri).centerCrop().into(target);
                }
            });

        } else {
            if (listener != null) {
                listener.onImageResult(index, 3, null, ntfImage.bitmap);
            }
            //load next
            loadFrom(index + 1, listener);
        }
    }

    public void start(PreloadListener listener) {
        // A null or empty list completes at once, passing that list (possibly null) to onComplete.
        if (images == null || images.isEmpty()) {
            if (listener != null) {
                listener.onComplete(images);
            }
        } else {
            loadImage(0, images.get(0), listener);
        }
    }
}
