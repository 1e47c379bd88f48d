/*
 * Loads a batch of images through Glide and reports one combined outcome. Subclasses supply the
 * URL of each item, the request for a URL and the completion callback. load gathers the non-empty
 * URLs, starts one request per URL and shares a single LoadCounter across all of them. onAllLoaded
 * therefore fires once: false at the first failure, true once every request succeeds, or true
 * right away when there is nothing to load.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BatchImageLoader<T, Resource> {

    private final T[] items;

    public BatchImageLoader(T[] items) {
        // An empty array is stored as null, so collectUrls treats null and empty input alike.
        this.items = items != null && items.length > 0 ? items : null;
    }

    private List<String> collectUrls() {
        if (items != null && items.length > 0) {
            final List<String> urls = new ArrayList<>();
            for (T item : items) {
                final String url = urlOf(item);
                // Null and empty URLs are skipped and do not count toward the total the counter
                // waits for.
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
            return urls;
        }
        return Collections.emptyList();
    }

    private void loadAndCount(String url, final BatchImageLoader<T, Resource>.LoadCounter counter) {
        final RequestBuilder<Resource> builder = buildRequest(url);
        builder.into(new CustomTarget<Resource>() {
            @Override
            public void onResourceReady(Resource resource, Transition<? super Resource> transition) {
                counter.onResult(true);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                counter.onResult(false);
            }
        });
    }

    public void load() {
        final List<String> urls = collectUrls();
        final int total = urls.size();
        if (total > 0) {
            final BatchImageLoader<T, Resource>.LoadCounter counter = new LoadCounter(total);
            for (String url : urls) {
                loadAndCount(url, counter);
            }
        } else {
            // With no URLs the callback runs synchronously on the caller's thread, before load
            // returns.
            onAllLoaded(true);
        }
    }

    public abstract RequestBuilder<Resource> buildRequest(String url);

    public abstract String urlOf(T item);

    public abstract void onAllLoaded(boolean success);

    private class LoadCounter {

        private final int total;

        private int loaded;

        private int failed;

        private boolean finished;

        private LoadCounter(int total) {
            this.total = total;
        }

        private void onResult(boolean success) {
            Boolean result = null;
            synchronized (this) {
                if (success) {
                    ++loaded;
                } else {
                    ++failed;
                }
                // finished makes the outcome one-shot: with three URLs reporting success, failure,
                // success, the second call yields false and the third is counted but reports
                // nothing.
                if (!finished) {
                    if (failed > 0) {
                        result = false;
                        finished = true;
                    } else if (loaded == total) {
                        result = true;
                        finished = true;
                    }
                }
            }
            // The callback runs outside the lock, so subclass code never runs while holding the
            // counter's monitor.
            if (result != null) {
                onAllLoaded(result);
            }
        }
    }
}
