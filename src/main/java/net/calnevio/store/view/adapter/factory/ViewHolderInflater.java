/*
 * Builds the holder for one of the app detail page's layouts. It inflates the layout with the
 * application context wrapped in the application's manifest theme, then picks the holder class by
 * comparing the layout id. Two APK head layouts share ApkTopViewHolder. An unknown id is inflated
 * first and then rejected with IllegalArgumentException.
 */
package net.calnevio.store.view.adapter.factory;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.context.AppContext;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BindableHolder;
import net.calnevio.store.view.adapter.holder.ApkTopViewHolder;
import net.calnevio.store.view.adapter.holder.BarButtonViewHolder;
import net.calnevio.store.view.adapter.holder.BottomButtonViewHolder;
import net.calnevio.store.view.adapter.holder.TopViewHolder;

/** Makes the holder of a page part by its layout, inflated with the app's context and theme. */
public final class ViewHolderInflater {
    private ViewHolderInflater() {
    }

    public static BindableHolder<?> inflate(int layout) {
        // The application context carries no theme of its own, so it is wrapped with the
        // application's theme to let themed attributes in the layout resolve.
        Context app = AppContext.getApplication();
        // inflated against a parent so that the root keeps its layout parameters
        View view = LayoutInflater.from(new ContextThemeWrapper(app, app.getApplicationInfo().theme))
                .inflate(layout, new FrameLayout(app), false);
        // Each branch matches exact ids, so the order of the checks does not change which holder
        // is chosen.
        if (layout == R.layout.vh_app_detail_h5_top) {
            return new TopViewHolder(view);
        } else if (layout == R.layout.vh_app_detail_apk_top || layout == R.layout.vh_carefully_chosen_app_detail_apk_top) {
            return new ApkTopViewHolder(view);
        } else if (layout == R.layout.layout_app_detail_bar_btn) {
            return new BarButtonViewHolder(view);
        } else if (layout == R.layout.layout_app_detail_bottom) {
            return new BottomButtonViewHolder(view);
        }
        // The message carries the raw resource id, which is enough to find the layout that has no
        // holder.
        throw new IllegalArgumentException("no holder for layout " + layout);
    }
}
