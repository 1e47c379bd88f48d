package net.calnevio.store.moments.view.vh;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import net.calnevio.store.ahacomponent.download.DownloadCounter;

/**
 * Binds a "my downloads" badge to the number of unfinished downloads while the page lives: the
 * count shows when above zero, else the badge hides.
 */
public final class DownloadViewBinder {

    private DownloadViewBinder() {
    }

    public static void bindDownloadCount(LifecycleOwner owner, TextView badge) {
        DownloadCounter.getCount().observe(owner, count -> {
            if (count != null && count > 0) {
                badge.setVisibility(View.VISIBLE);
                badge.setText(String.valueOf(count));
            } else {
                badge.setVisibility(View.GONE);
            }
        });
    }
}
