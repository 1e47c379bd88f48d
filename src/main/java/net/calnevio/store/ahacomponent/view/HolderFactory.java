/*
 * Creates standalone view holders from one shared instance, inflating the requested type as a
 * layout resource id.
 */
package net.calnevio.store.ahacomponent.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext;
import net.calnevio.store.moments.view.vh.GroupHeaderHolder;
import ui.list.adapter.core.ItemTypes;

/** Makes the holders a page shows outside a list, by type, inflated with the app's context and theme. */
public final class HolderFactory {
    private static final HolderFactory INSTANCE = new HolderFactory();

    public static HolderFactory get() {
        return INSTANCE;
    }

    public RecyclerView.ViewHolder create(int type) {
        Context app = AppContext.getApplication();
        // The type is also the layout id. The theme wrapper lets theme attributes in the layout
        // resolve, and the null parent means no parent layout params are applied.
        View view = LayoutInflater.from(new ContextThemeWrapper(app, app.getApplicationInfo().theme)).inflate(type, null, false);
        if (type == ItemTypes.GROUP_HEADER) {
            return new GroupHeaderHolder(view);
        }
        // GROUP_HEADER is the only known type; any other type ends in this exception.
        throw new IllegalArgumentException("no holder for type " + type);
    }
}
