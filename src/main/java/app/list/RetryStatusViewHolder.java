/*
 * A status row with a retry button that reruns the load and reports events. Binding attaches the
 * click handler to the button. Unless isCacheEnabled returns true, it also sends a Show event for
 * the failed first load. A tap that is accepted runs the retry action and sends a Click event.
 */
package app.list;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

import java.util.List;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.ResourceIds;
import net.calnevio.store.ahacomponent.bean.LoadStatusInfo;
import net.calnevio.store.viewcomponent.ViewContext;

public class RetryStatusViewHolder extends StatusViewHolder<LoadStatusInfo> {
    /**
     * Uptime of the last accepted tap; it starts at 0.
     */
    private long lastRetryTime;
    private final View retryButton;

    public RetryStatusViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        retryButton = itemView.findViewById(ResourceIds.retry);
    }

    @Override
    public void bindData(ViewHolderHost viewHolderHost, RequestFactory presenter, DataWrapper<LoadStatusInfo> dataWrapper, LoadStatusInfo val, List<Object> list) {
        super.bindData(viewHolderHost, presenter, dataWrapper, val, list);
        bindClickListener(retryButton, viewHolderHost, dataWrapper);
        if (!isCacheEnabled(viewHolderHost, dataWrapper)) {
            createStatisticsEvent(viewHolderHost.getContext(), dataWrapper, "Show")
                    .getSubElement()
                    .setType("LoadStatus")
                    .setDetail("InitFail")
                    .setIdentityOf(dataWrapper.getData())
                    .buildEvent();
        }
    }

    @Override
    protected void onClick2(View view, ViewHolderHost viewHolderHost, ViewContext viewContext,
                            DataWrapper<LoadStatusInfo> dataWrapper, LoadStatusInfo loadStatusInfo,
                            EventBuilder eventBuilder) {
        if (view == retryButton) {
            Runnable runnable = loadStatusInfo.retryRunnable;
            long uptimeMillis = SystemClock.uptimeMillis();
            // ignore taps within 300 ms of the previous one
            if (uptimeMillis - lastRetryTime < 300) {
                return;
            }

            // Only accepted taps move this mark. With taps at 1000, 1200 and 1350 ms, the second
            // is ignored because 200 < 300, and the third runs because it is 350 ms after the tap
            // at 1000.
            lastRetryTime = uptimeMillis;
            // A missing retry action is skipped, but the Click event is still sent.
            if (runnable != null) {
                runnable.run();
            }
            eventBuilder.getSubElement()
                    .setType("LoadStatus")
                    .setDetail("InitFail")
                    .getBuilder().setAction("Click").getHeaderElement()
                    .setType("Button")
                    .setValue("Retry")
                    .buildEvent();
        }
    }
}
