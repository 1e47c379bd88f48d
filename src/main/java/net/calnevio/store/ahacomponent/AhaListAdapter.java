/*
 * Wraps a LoadMoreAdapter in the shared list adapter base. The LoadMoreAdapter runs on the
 * executor from ThreadUtils and is given the runtime listener. The shorter constructors pass true
 * for retry and then true for hasDecor.
 */
package net.calnevio.store.ahacomponent;

import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.viewcomponent.ViewContext;

public class AhaListAdapter extends com.transsion.aha.viewholder.adapter.BaseListAdapter {

    public AhaListAdapter(ViewContext context, Runnable runtimeListener) {
        this(context, runtimeListener, true);
    }

    public AhaListAdapter(ViewContext context, Runnable runtimeListener, boolean retry) {
        this(context, runtimeListener, retry, true);
    }


    public AhaListAdapter(ViewContext context, Runnable runtimeListener, boolean retry, boolean hasDecor) {
        super(context, new LoadMoreAdapter(ThreadUtils.getExecutor(), runtimeListener, retry, hasDecor));
    }
}
