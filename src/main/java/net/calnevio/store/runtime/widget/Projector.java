package net.calnevio.store.runtime.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 * Shows the URLs of a SlideOptions one after another on an ImageSwitcher. start and a lifecycle
 * resume call scheduleNext, which posts message 1 after the interval; the main-looper handler then
 * loads the current URL through the options' Glide builder at the view's size, waiting for
 * measurement if needed. When an image is ready it is shown, the listener gets its index, the
 * index advances, and the next message is posted unless the view is stopped or paused. Only
 * bindLifecycle sets config, and until then scheduleNext does nothing.
 */
public class Projector extends ImageSwitcher {

    private boolean started;
    /**
     * active is cleared only by stop, and paused follows the lifecycle; both gate scheduling of
     * the next slide.
     */
    private boolean active = true;
    private boolean paused;

    public static class SlideOptions {
        public RequestBuilder<Drawable> requestBuilder;
        public List<String> urls;
        public int index;
        public IndexListener listener;
        /**
         * Delay between slides in milliseconds, 5 seconds by default.
         */
        public long intervalMillis = 5000L;

        public SlideOptions setRequestBuilder(RequestBuilder<Drawable> requestBuilder) {
            this.requestBuilder = requestBuilder;
            return this;
        }

        public SlideOptions setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        public SlideOptions setIndex(int index) {
            this.index = index;
            return this;
        }

        public SlideOptions setListener(IndexListener listener) {
            this.listener = listener;
            return this;
        }

        public SlideOptions setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        /**
         * Returns the same instance; the handler later advances its index in place.
         */
        public SlideOptions build() {
            return this;
        }
    }

    public interface IndexListener {
        void onIndexChanged(int row);
    }

    /**
     * Runs on the main looper and holds the view through a WeakReference, so queued messages do
     * not keep the view reachable.
     */
    private static class SwitchHandler extends Handler {

        private final WeakReference<Projector> projectorRef;

        public SwitchHandler(Projector projector) {
            super(Looper.getMainLooper());
            this.projectorRef = new WeakReference<>(projector);
        }

        private boolean loadWhenMeasured(Projector projector, SlideOptions s) {
            int width = projector.getMeasuredWidth();
            // The measured width decides readiness; zero means layout has not happened yet, and
            // the caller waits.
            if (width > 0) {
                loadImage(projector.getWidth(), projector.getHeight(), projector, s);
                return true;
            }
            return false;
        }

        private void loadImage(int width, int height, Projector view, SlideOptions options) {
            if (options.urls == null || options.urls.isEmpty()) {
                return;
            }
            // Wraps past the end: with three URLs, once index 2 is shown the index becomes 3, and
            // the next load uses 0.
            if (options.index >= options.urls.size()) {
                options.index = 0;
            }
            String url = options.urls.get(options.index);
            ImageView nextView = (ImageView) view.getNextView();
            nextView.setImageDrawable(null);
            options.requestBuilder
                    .load(url)
                    .into(new CustomTarget<Drawable>(width, height) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setImageDrawable(resource);
                            if (options.listener != null) {
                                // The listener gets the index of the image just shown, before it
                                // advances.
                                options.listener.onIndexChanged(options.index);
                            }
                            options.index += 1;
                            // A load that finishes after stop or ON_STOP still shows its image and
                            // advances the index, but schedules nothing.
                            if (!view.active || view.paused) {
                                return;
                            }
                            final Message next = SwitchHandler.this.obtainMessage(1);
                            next.obj = options;
                            // The next switch is timed from when this image is ready: interval
                            // plus 600 ms, 5600 ms by default.
                            SwitchHandler.this.sendMessageDelayed(next, options.intervalMillis + 600L);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Projector projector = projectorRef.get();
            if (projector == null) {
                return;
            }
            if (msg.what == 1 && msg.obj instanceof SlideOptions) {
                SlideOptions s = (SlideOptions) msg.obj;
                if (!loadWhenMeasured(projector, s)) {
                    // wait until the view has been measured
                    projector.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            Projector projector = projectorRef.get();
                            if (projector != null && loadWhenMeasured(projector, s)) {
                                projector.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return true;
                        }
                    });
                }
            }
        }
    }

    private final SwitchHandler handler = new SwitchHandler(this);
    private SlideOptions config;

    private void scheduleNext() {
        if (!active) {
            return;
        }
        if (config == null) {
            return;
        }
        if (config.urls == null || config.urls.isEmpty()) {
            return;
        }
        // Fails with NullPointerException when URLs are set but no request builder is.
        Objects.requireNonNull(config.requestBuilder);
        // Skips if a switch is already queued, so start followed by ON_RESUME queues one message,
        // not two.
        if (handler.hasMessages(1)) {
            return;
        }
        Message message = new Message();
        message.what = 1;
        message.obj = config;
        handler.sendMessageDelayed(message, config.intervalMillis);
    }

    public Projector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindLifecycle(LifecycleOwner owner, SlideOptions builder) {
        this.config = builder;
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (Lifecycle.Event.ON_STOP.equals(event)) {
                    paused = true;
                    handler.removeMessages(1);
                } else if (Lifecycle.Event.ON_RESUME.equals(event)) {
                    paused = false;
                    scheduleNext();
                }
            }
        });
    }

    public void start() {
        // Repeated start calls do nothing until stop clears the flag.
        if (started) {
            return;
        }
        started = true;
        active  = true;
        scheduleNext();
    }

    public void stop() {
        started = false;
        active = false;
        // Expects in and out animations to have been set on the switcher.
        getInAnimation().cancel();
        getOutAnimation().cancel();
        handler.removeMessages(1);
    }
}
