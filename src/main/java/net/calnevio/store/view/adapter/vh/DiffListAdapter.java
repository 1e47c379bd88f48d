/*
 * Builds a list adapter whose DiffUtil comparisons run on the shared IO executor and whose footer
 * status rows come from a LoadStatusAdapter; the two shorter constructors only fill in defaults
 * and chain to the five-argument one.
 */
package net.calnevio.store.view.adapter.vh;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;

import com.transsion.aha.viewholder.adapter.BaseListAdapter;
import list.ListItem;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.viewcomponent.ViewContext;

public class DiffListAdapter extends BaseListAdapter {

    public DiffListAdapter(ViewContext context,
                           DiffUtil.ItemCallback<ListItem<?>> callback,
                           Runnable retry) {
        this(context, callback, retry, true);
    }

    public DiffListAdapter(ViewContext context,
                           DiffUtil.ItemCallback<ListItem<?>> callback,
                           Runnable retry,
                           boolean newStyle) {
        // Chaining sets convertView to true, so a caller of either short constructor gets true for
        // every flag it did not pass.
        this(context, callback, retry, newStyle, true);
    }

    public DiffListAdapter(ViewContext context,
                           DiffUtil.ItemCallback<ListItem<?>> callback,
                           Runnable retry,
                           boolean newStyle,
                           boolean convertView) {
        // The footer adapter receives the main-thread handler together with retry, newStyle and
        // convertView, which it takes as its status flag.
        super(context, new AsyncDifferConfig.Builder<>(callback)
                .setBackgroundThreadExecutor(ThreadUtils.getIoExecutor())
                .build(), new net.calnevio.store.view.adapter.vh.LoadStatusAdapter(ThreadUtils.getMainHandler(), retry, newStyle, convertView));
    }
}
