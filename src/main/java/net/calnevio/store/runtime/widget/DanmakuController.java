package net.calnevio.store.runtime.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.transsion.aha.viewholder.bean.WrapData;

import net.calnevio.store.runtime.bean2.DanmakuItem;
import net.calnevio.store.runtime.bean2.DanmakuQueue;

/**
 * Plays a queue of danmaku items over a game: one item every ITEM_INTERVAL ms on the main thread,
 * the whole batch showTimes times (at least once); then the listener pauses the view and is told
 * the batch is finished. Stops by itself once the activity is finishing.
 */
public class DanmakuController {
    private static final long ITEM_INTERVAL = 1500;

    public interface Listener {
        void onItem(WrapData<DanmakuItem> wrap);

        void onFinished();

        void onPause();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DanmakuController(Activity activity) {
        this.activity = activity;
    }

    public void start(Pair<DanmakuQueue, Listener> param) {
        final DanmakuQueue queue = param.first;
        final Listener listener = param.second;
        final int items = queue.items == null ? 0 : queue.items.size();
        final long rounds = Math.max(1, queue.showTimes);
        handler.post(new Runnable() {
            private int shown;

            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (items == 0 || shown >= items * rounds) {
                    listener.onPause();
                    listener.onFinished();
                    return;
                }
                listener.onItem(queue.items.get(shown % items));
                shown++;
                handler.postDelayed(this, ITEM_INTERVAL);
            }
        });
    }
}
