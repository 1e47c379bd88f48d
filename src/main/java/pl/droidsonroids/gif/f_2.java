package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class f_2 extends Handler {
    private final WeakReference<GifDrawable> a;

    f_2(GifDrawable drawable) {
        // Bound to the main looper, so invalidateSelf() runs on the UI thread.
        super(Looper.getMainLooper());
        // The weak reference keeps queued messages from holding the drawable alive. Messages for a
        // collected drawable are dropped.
        this.a = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        GifDrawable drawable = (GifDrawable) this.a.get();
        if (drawable != null) {
            // -1 means redraw. Any other what is passed to every entry of v.
            if (msg.what == -1) {
                drawable.invalidateSelf();
                return;
            }
            Iterator iterator = drawable.v.iterator();
            while (iterator.hasNext()) {
                ((a_2) iterator.next()).a(msg.what);
            }
        }
    }
}
