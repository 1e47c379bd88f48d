/*
 * A status row whose whole item view runs the status's retry action when tapped.
 */
package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

import java.util.List;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;

public class ClickableStatusViewHolder extends StatusViewHolder<LoadStatusInfo> {

    public ClickableStatusViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
    }

    /**
     * The listener is removed before the action runs, so further taps do nothing until the row is
     * bound again.
     */
    private void handleRetryClick(Runnable runnable, View view) {
        itemView.setOnClickListener(null);
        runnable.run();
    }

    @Override
    public void bindData(ViewHolderHost viewHolderHost, RequestFactory presenter,
                         DataWrapper<LoadStatusInfo> dataWrapper, LoadStatusInfo loadStatusInfo, List<Object> list) {
        super.bindData(viewHolderHost, presenter, dataWrapper, loadStatusInfo, list);

        final Runnable runnable = loadStatusInfo.retryRunnable;
        itemView.setOnClickListener(view -> handleRetryClick(runnable, view));
    }

    @Override
    public void clear() {
        // Unbinding also drops the listener, so a recycled row does not keep an old retry action.
        super.clear();
        itemView.setOnClickListener(null);
    }

}
