/*
 * Binds one navigator entry (icon, title and a red badge) and opens the entry's deeplink on tap.
 * Only the entry whose idf is "gifts" watches DailyPromptManager's status; it shows the badge
 * while the status is non-zero and reports CornerMark events, and tapping it navigates and then
 * resets DailyPromptManager. The holder keeps at most one status observer and removes the previous
 * one on every bind, so a recycled row does not react for another entry.
 */
package net.calnevio.store.view.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.route.RouteRequest;
import app.session.DailyPromptManager;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.bean.MineResponse;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.viewcomponent.ViewContext;

public class NavigatorViewHolder extends BaseItemBinder<MineResponse.Navigator> {

    /**
     * Used only for its identity hash, which gives this holder's CornerMark Show and Click events
     * the same identity.
     */
    private final Object navigatorLock = new Object();

    private final ImageView iconView;
    private final TextView titleView;
    private final View redBadgeView;

    /**
     * The observer currently registered on DailyPromptManager's status, or null; kept so the next
     * bind can remove it.
     */
    private Observer<Integer> statusObserver;

    public NavigatorViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.title);
        redBadgeView = itemView.findViewById(R.id.view_red_badge);
    }

    @Override
    public void bindData(final ViewHolderHost host, RequestFactory requestFactory, final DataWrapper<MineResponse.Navigator> dataWrapper,
                     MineResponse.Navigator payloadsObject, final List<Object> payloads) {
        try {
            // The icon is either a local resource id or an image address
            int resId = Integer.parseInt(payloadsObject.icon);
            iconView.setImageResource(resId);
        } catch (Exception e) {
            // A non-numeric or null icon makes parseInt throw, and the value is then loaded as an
            // image through the request manager.
            requestFactory.getRequestManager().load(payloadsObject.icon).into(iconView);
        }
        titleView.setText(payloadsObject.title);

        // Removing the old observer first stops a previous binding from toggling this badge or
        // sending its events.
        if (statusObserver != null) {
            DailyPromptManager.getInstance().getStatus().removeObserver(statusObserver);
            statusObserver = null;
        }
        if (TextUtils.equals("gifts", payloadsObject.idf)) {
            // Null or 0 hides the badge; any other status shows it and sends a CornerMark Show
            // each time such a value is delivered.
            statusObserver = new Observer<Integer>() {
                                @Override
                                public void onChanged(Integer status) {
                                    if (status == null || status == 0) {
                                        redBadgeView.setVisibility(View.GONE);
                                    } else {
                                        redBadgeView.setVisibility(View.VISIBLE);
                                        dataWrapper.beginEvent(statistics)
                                                .setActionName("Show")
                                                .attachTo(host.getContext())
                                                .getHeaderElement()
                                                .setType("CornerMark").setValue("Gifts")
                                                .setIdentity(System.identityHashCode(navigatorLock))
                                                .buildEvent();
                                    }
                                }
                            };
            // Registered with the host fragment activity as owner.
            DailyPromptManager.getInstance().getStatus()
                    .observe(HostActivityHelper.getHostFragmentActivity(host.getContext()), statusObserver);
        } else {
            // Every other entry hides the badge, clearing state left from a recycled gifts row.
            redBadgeView.setVisibility(View.GONE);
        }

        bindClickListener(itemView, host, dataWrapper);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext context,
                               DataWrapper<MineResponse.Navigator> dataWrapper,
                               MineResponse.Navigator payloadsObject, EventBuilder eventBuilder) {
        if (view == itemView) {
            // The event is built before the checks, so it is produced even when the entry is
            // disabled or has no deeplink.
            Event subEvent = eventBuilder.buildEvent();
            // Disabled entries only show a short toast; enabled entries with an empty deeplink do
            // nothing more.
            if (payloadsObject.enabled) {
                if (!TextUtils.isEmpty(payloadsObject.deeplink)) {
                    // The CornerMark Click is sent only while the badge is visible, with the same
                    // identity as its Show event.
                    if (redBadgeView.getVisibility() == View.VISIBLE) {
                        dataWrapper.beginEvent(statistics)
                                .setActionName("Click")
                                .attachTo(host.getContext())
                                .getHeaderElement()
                                .setType("CornerMark").setValue("Gifts")
                                .setIdentity(System.identityHashCode(navigatorLock))
                                .buildEvent();
                    }
                    new RouteRequest.Builder(context).setCallingSource(subEvent).navigateToUrl(payloadsObject.deeplink);
                    // Reset runs after the navigation request is issued.
                    DailyPromptManager.getInstance().reset();
                }
            } else {
                Toast.makeText(AppContext.getApplication(), R.string.activity_launch_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
