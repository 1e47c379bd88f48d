/*
 * Shows one redeemable ticket as a list row with image, title and point price, masked or active
 * depending on its status. bindData fills the views and, for status 3 only, enables and binds the
 * go button. onShow and onClick2 add the ticket's list position and id to the tracking events. A
 * go click opens the ticket's jump URL when the network is up, and it logs a Click event whether
 * the device is online or offline.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.context.AppContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataNode;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.lanrolix.bean.LotteryTickets;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import network.NetworkMonitor;
import app.resources2.DrawableIds;
import app.resources2.StringResourceIds;
import resources.ViewIds;
import app.route.RouteRequest;

public class RedemptionViewHolder extends BaseItemBinder<LotteryTickets> {

    private final TextView titleView;
    private final TextView coinNumView;
    private final ImageView iconView;
    /**
     * The same view as the holder's itemView, kept under its own field; it also carries the list
     * position as its tag.
     */
    private final View itemView2;
    private final TextView goButton;
    private final ImageView coinIconView;
    private final ImageView maskBgView;
    private final ImageView maskIconView;

    public RedemptionViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        itemView2 = viewHolder.itemView;

        iconView = itemView2.findViewById(ViewIds.iv_redemption_icon);
        coinIconView = viewHolder.itemView.findViewById(ViewIds.iv_coin_icon);
        maskBgView = viewHolder.itemView.findViewById(ViewIds.iv_redemption_mask_bg);
        maskIconView = viewHolder.itemView.findViewById(ViewIds.iv_redemption_mask_icon);
        titleView = viewHolder.itemView.findViewById(ViewIds.tv_title);
        coinNumView = viewHolder.itemView.findViewById(ViewIds.tv_coin_num);
        goButton = viewHolder.itemView.findViewById(ViewIds.tv_go);
    }

    @Override
    protected void onShow(EventBuilder trackerEventBuilder, ViewContext viewContext, DataWrapper<LotteryTickets> wrapper) {
        super.onShow(trackerEventBuilder, viewContext, wrapper);
        LotteryTickets data = wrapper.getData();
        // The position comes from the wrapper's DataNode index. The cast assumes every wrapper
        // shown here is a DataNode.
        Integer position = ((DataNode) wrapper).index;
        trackerEventBuilder.getSubElement()
                .setType("Redemption")
                .setName("Redemption")
                .getBuilder()
                .setAction("Commodities")
                .getHeaderElement().setIndex(position).getBuilder()
                .getHeaderElement().setId(String.valueOf(data.id)).getBuilder();
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<LotteryTickets> wrapper, LotteryTickets ticket, List<Object> payloads) {
        // Mock tickets try a bundled mipmap named from the id, so id 7 gives "icon_coupon_7".
        // getIdentifier gives 0 when none exists, which lets the URL load below run instead.
        // Non-mock tickets use the URL whenever it is non-empty.
        int localId = 0;
        if (ticket.mock) {
            localId = itemView2.getResources().getIdentifier("icon_coupon_" + ticket.id, "mipmap", AppContext.getPackageName());
            requestFactory.newRequestBuilder().setRadius(6).useCenterCrop().loadResource(localId).into(iconView);
        }
        if (localId == 0 && !TextUtils.isEmpty(ticket.imageUrl)) {
            requestFactory.newRequestBuilder().setRadius(6).useCenterCrop().loadUrl(ticket.imageUrl).into(iconView);
        }
        titleView.setText(ticket.title);
        coinNumView.setText(String.valueOf(ticket.points));
        // The tag holds the list position. It is set only when the wrapper is a DataNode, so a
        // plain wrapper leaves an earlier bind's tag in place on a recycled view.
        if (wrapper instanceof DataNode) {
            itemView2.setTag(((DataNode) wrapper).index);
        }
        // Status 3 is the only redeemable state: masks hidden, price shown, button enabled and
        // bound. Every other status shows the masks and disables the button. It also hides the
        // coin icon and price with INVISIBLE, so the row keeps its layout.
        if (ticket.status == 3) {
            maskBgView.setVisibility(View.GONE);
            maskIconView.setVisibility(View.GONE);
            coinIconView.setVisibility(View.VISIBLE);
            coinNumView.setVisibility(View.VISIBLE);
            goButton.setClickable(true);
            goButton.setBackgroundResource(DrawableIds.shape_redemption_btn_go_bg);
            // Only this branch binds the click listener; the other branch sets the button
            // non-clickable instead.
            bindClickListener(goButton, host, wrapper);
        } else {
            maskBgView.setVisibility(View.VISIBLE);
            maskIconView.setVisibility(View.VISIBLE);
            coinIconView.setVisibility(View.INVISIBLE);
            coinNumView.setVisibility(View.INVISIBLE);
            goButton.setClickable(false);
            goButton.setBackgroundResource(DrawableIds.shape_redemption_btn_go_unable_bg);
        }
    }

    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext viewContext, DataWrapper<LotteryTickets> wrapper, LotteryTickets data, EventBuilder eventBuilder) {
        super.onClick2(view, host, viewContext, wrapper, data, eventBuilder);
        // Only the go button is handled; clicks on other views end after the base class call.
        if (view.getId() == ViewIds.tv_go) {
            Integer position = ((DataNode) wrapper).index;
            // Offline (-1) shows a toast, logs a Click event and returns without navigating.
            // Online, the code navigates to jumpUrl and then logs the same Click event with
            // position and ticket id.
            if (NetworkMonitor.getNetType() == -1) {
                ToastUtil.showResToast(itemView2.getContext(), StringResourceIds.no_net_get_redeem_toast, Toast.LENGTH_LONG);
                eventBuilder.setAction("Click")
                        .getSubElement()
                        .setType("Redemption")
                        .setName("Redemption")
                        .getBuilder()
                        .setAction("Commodities")
                        .getHeaderElement().setIndex(position).getBuilder()
                        .getHeaderElement().setId(String.valueOf(data.id)).getBuilder()
                        .buildEvent();
                return;
            }

            new RouteRequest.Builder(view.getContext()).navigateToUrl(data.jumpUrl);
            eventBuilder.setAction("Click")
                    .getSubElement()
                    .setType("Redemption")
                    .setName("Redemption")
                    .getBuilder()
                    .setAction("Commodities")
                    .getHeaderElement().setIndex(position).getBuilder()
                    .getHeaderElement().setId(String.valueOf(data.id)).getBuilder()
                    .buildEvent();
        }
    }
}
