/*
 * Keeps loaded typefaces per font resource id in a static map guarded by its own lock; the other
 * public methods only delegate to load. On a hit the font is set at once on the calling thread. On
 * a miss the font is read on the executor and set later through a post to the view.
 */
package font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.concurrent.Executor;

/**
 * Loads a font resource on the given executor and sets it on a text view on the view's thread.
 * Loaded fonts are kept, so a second request for the same font is set at once.
 */
public final class FontLoader {

    private static final SparseArray<Typeface> CACHE = new SparseArray<>();

    private FontLoader() {
    }

    public static void load(Context context, int fontRes, TextView textView, Executor executor) {
        if (textView == null) {
            return;
        }
        Typeface cached;
        synchronized (CACHE) {
            cached = CACHE.get(fontRes);
        }
        if (cached != null) {
            textView.setTypeface(cached);
            return;
        }
        // The task holds the application context, so the caller's activity is not kept while the
        // font loads.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        executor.execute(() -> {
            Typeface typeface;
            try {
                typeface = ResourcesCompat.getFont(appContext, fontRes);
            } catch (RuntimeException e) {
                return;
            }
            if (typeface == null) {
                return;
            }
            synchronized (CACHE) {
                CACHE.put(fontRes, typeface);
            }
            // Two requests for the same uncached font both load it; the later put replaces the
            // entry.
            textView.post(() -> textView.setTypeface(typeface));
        });
    }

    public static void apply(Context context, int fontRes, TextView textView, Executor executor) {
        load(context, fontRes, textView, executor);
    }

    public static void applyFont(Context context, int fontRes, TextView textView, Executor executor) {
        load(context, fontRes, textView, executor);
    }

    public static void loadFont(Context context, int fontRes, TextView textView, Executor executor) {
        load(context, fontRes, textView, executor);
    }
}
