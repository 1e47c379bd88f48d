/*
 * Holds one process-wide NetworkTimingInterceptor and one ImageLoadTracker, both created lazily,
 * so the request builder and the Glide listeners share the same timing state.
 * ThumbnailRequestListener ties each Glide load result back to them. On success or failure, it
 * closes the load record for the request's URL under its RAW or THUMB type and stops network
 * tracking for that URL.
 */
package app.image;

import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ThumbnailTracker {
    private volatile static ThumbnailTracker instance;
    private ImageLoadTracker timingTracker;
    private NetworkTimingInterceptor interceptor;

    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    private static ThumbnailTracker getInstance() {
        if (instance == null) {
            synchronized (ThumbnailTracker.class) {
                if (instance == null) {
                    instance = new ThumbnailTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the class, so concurrent first calls still share one interceptor.
     */
    public static synchronized NetworkTimingInterceptor getNetworkInterceptor() {
        ThumbnailTracker t = getInstance();
        if (t.interceptor == null) {
            t.interceptor = new NetworkTimingInterceptor();
        }
        return t.interceptor;
    }

    public static synchronized ImageLoadTracker getTimingTracker() {
        ThumbnailTracker t = getInstance();
        if (t.timingTracker == null) {
            t.timingTracker = new ImageLoadTracker();
        }
        return t.timingTracker;
    }

    static final String TAG = "ThumbnailDebug";
    /**
     * Both callbacks return false, so Glide still delivers the resource or error to the target as
     * usual.
     */
    public static class ThumbnailRequestListener<T> implements RequestListener<T> {
        private final int thumbnailType;

        public ThumbnailRequestListener (int thumbnailType) {
            this.thumbnailType = thumbnailType;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
            // Debug output appears only when the ThumbnailDebug tag is enabled for DEBUG logging.
            boolean debugEnabled = Log.isLoggable(TAG, Log.DEBUG);
            if (debugEnabled) {
                Log.d(TAG, (thumbnailType == ImageLoadTracker.RAW ? "Raw" : "Thumb") + " onLoadFailed() -> url:" + model, e);
            }
            // Only string models, that is URL loads, are tracked; a failure is recorded with
            // result Fail and no data source.
            if (model instanceof String) {
                getTimingTracker().onImageReady((String)model, thumbnailType, "Fail", isFirstResource, null);
                getNetworkInterceptor().removeUrl((String)model);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(T resource, Object model, Target<T> target
                , DataSource dataSource, boolean isFirstResource) {
            boolean debugEnabled = Log.isLoggable(TAG, Log.DEBUG);
            if (debugEnabled) {
                // The elapsed time is measured from the record's start, when a record is still
                // open for this URL.
                Long startTime = null;
                ImageLoadTracker.LoadRecord record = model instanceof String ? getTimingTracker().getRecord((String)model) : null;
                if (record != null) {
                    startTime = record.startTime;
                }
                String type = thumbnailType == ImageLoadTracker.RAW ? "Raw" : "Thumb";
                if (startTime != null) {
                    Log.d(TAG, type + " onResourceReady() -> url:" + model + " isFirstResource:" + isFirstResource
                                    + " dataSource:" + dataSource.name()
                                    + " loadTime:" + (SystemClock.elapsedRealtime() - startTime));
                } else {
                    Log.d(TAG, type + " onResourceReady() -> url:" + model + " isFirstResource:" + isFirstResource
                            + " dataSource:" + dataSource.name());
                }
            }
            if (model instanceof String) {
                // Closing a RAW record also drops its thumbnail record, so later callbacks for
                // either URL find nothing to report.
                getTimingTracker().onImageReady((String)model, thumbnailType, "Success", isFirstResource, dataSource.name());
                getNetworkInterceptor().removeUrl((String)model);
            }
            return false;
        }
    }
}
