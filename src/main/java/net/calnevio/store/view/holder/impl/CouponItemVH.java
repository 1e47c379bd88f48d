/*
 * Binds a coupon into either of two layouts that share view ids, where only the detail layout
 * holds tv_description. bindData fills the value, title, validity and status, then either shows
 * the description or, when that view is absent, registers the row through bindClickListener.
 * onClick2 logs a Click event and opens CouponDetailActivity with the coupon.
 */
package net.calnevio.store.view.holder.impl;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.bean.CouponResponse;
import net.calnevio.store.view.activity.CouponDetailActivity;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * One coupon of a game (CouponListActivity; layout_coupon_detail_item on CouponDetailActivity):
 * value and unit, title, validity and the user's state. A tap in the list opens its detail.
 */
public class CouponItemVH extends BaseItemBinder<CouponResponse> {
    private final TextView valueView;
    private final TextView titleView;
    private final TextView timeView;
    private final TextView statusView;
    /**
     * Null in the list row layout, which is how bindData tells the two layouts apart.
     */
    private final TextView descriptionView;

    public CouponItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
        valueView = itemView.findViewById(R.id.tv_coupon_value);
        titleView = itemView.findViewById(R.id.title);
        timeView = itemView.findViewById(R.id.tv_time);
        statusView = itemView.findViewById(R.id.tv_status);
        descriptionView = itemView.findViewById(R.id.tv_description);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<CouponResponse> model,
                         CouponResponse coupon, List<Object> payloads) {
        // The unit is appended when present, e.g. value 10 with unit % shows 10%, and value 10
        // with no unit shows 10.
        valueView.setText(coupon.value + (coupon.unit == null ? "" : coupon.unit));
        titleView.setText(coupon.title);
        // Validity is the start and end joined by a dash, as given by the coupon.
        timeView.setText(coupon.startAt + " - " + coupon.endAt);
        // Claimed and exhausted get their own labels; any other status shows the claim prompt.
        statusView.setText(coupon.status == CouponResponse.CLAIMED ? R.string.coupon_claimed
                : coupon.status == CouponResponse.EXHAUSTED ? R.string.coupon_exhausted : R.string.coupon_claim);
        // The detail layout shows the description and is never made clickable; only the list row
        // opens a detail.
        if (descriptionView != null) {
            descriptionView.setText(coupon.description);
        } else {
            bindClickListener(itemView, host, model);
        }
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<CouponResponse> model,
                            CouponResponse coupon, EventBuilder builder) {
        // The click event is built before the detail screen opens.
        builder.setAction("Click").buildEvent();
        android.app.Activity activity = HostActivityHelper.getHostFragmentActivity(context);
        // The coupon travels to the detail screen under key.data.
        activity.startActivity(new Intent(activity, CouponDetailActivity.class).putExtra("key.data", coupon));
    }
}
