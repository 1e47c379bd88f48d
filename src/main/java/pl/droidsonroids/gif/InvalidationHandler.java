/*
 * A Handler on the main looper that a GifDrawable can message from any thread. A what of -1
 * triggers a redraw, and any other value is reported to the drawable's animation listeners. It
 * holds the drawable only weakly, so messages still queued do not keep it alive. Messages that
 * arrive after the drawable is collected are dropped.
 */
package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class InvalidationHandler extends Handler {
    private final WeakReference<GifDrawable> mDrawableRef;

    InvalidationHandler(GifDrawable drawable) {
        // Bound to the main looper so invalidation and listener callbacks run on the UI thread,
        // whichever thread sent the message.
        super(Looper.getMainLooper());
        this.mDrawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        GifDrawable drawable = this.mDrawableRef.get();
        if (drawable != null) {
            // -1 means redraw. Any other what is passed to every entry of mListeners.
            if (msg.what == -1) {
                drawable.invalidateSelf();
                return;
            }
            // Iterates the drawable's listener collection directly, in its own order, without
            // copying it.
            Iterator iterator = drawable.mListeners.iterator();
            while (iterator.hasNext()) {
                ((AnimationListener) iterator.next()).onAnimationCompleted(msg.what);
            }
        }
    }
}
