/*
 * Shows how much mobile data the user can redeem and its value in the configured currency, with a
 * button that opens the recharge screen. Each bind chooses between last month's traffic and this
 * month's non-Wi-Fi traffic. The choice is stored in redeemMode (1 for last month, 0 for this
 * month), and both the show and click analytics events report it.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.image.RequestFactory;
import app.route.RouteRequest;
import app.feed.registry.ViewHolderHost;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.StatisticTrafficConfig;
import net.calnevio.store.view.activity.RechargeTrafficActivity;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.TrafficCacheStore;
import net.calnevio.store.widget.TrafficManager;

public class TrafficRedeemViewHolder extends BaseItemBinder<StatisticTrafficConfig> {
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView redeemView;
    private final TextView freeTrafficView;
    /**
     * Written by bindData and read by onShow and onClick2, so events report the mode from the
     * latest bind.
     */
    private int redeemMode = 0;

    public TrafficRedeemViewHolder(RecyclerView.ViewHolder itemView) {
        super(itemView);
        this.titleView = itemView.itemView.findViewById(R.id.tv_title);
        this.subTitleView = itemView.itemView.findViewById(R.id.tv_sub_title);
        this.redeemView = itemView.itemView.findViewById(R.id.tv_redeem);
        this.freeTrafficView = itemView.itemView.findViewById(R.id.tv_free_traffic);

        // The two-color title is built once here, because it does not depend on bound data.
        Context context = itemView.itemView.getContext();
        Resources resources = context.getResources();
        String left = resources.getString(R.string.data_to);
        String right = resources.getString(R.string.free_airtime);
        // The two strings are joined by one space, so the second span starts one character after
        // the first ends. For example, with a left part of length 7, the spans cover [0,7) and [8,
        // 8+right length).
        String temp = left + " " + right;
        SpannableStringBuilder builder = new SpannableStringBuilder(temp);
        int color = resources.getColor(R.color.color_text1);
        builder.setSpan(new ForegroundColorSpan(color), 0, left.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        color = resources.getColor(R.color.instant_button_primary_fill);
        builder.setSpan(new ForegroundColorSpan(color), left.length() + 1, left.length() + right.length() + 1,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(builder);
    }

    @Override
    protected void onShow(EventBuilder builder, ViewContext context, DataWrapper<StatisticTrafficConfig> model) {
        // The show event sends the current redeemMode as its value.
        builder.getPageElement().getModuleElement().setName("fa")
                .setType("Page")
                .setIndex(2)
                .setValue("" + redeemMode);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory rf, DataWrapper<StatisticTrafficConfig> dataWrapper, StatisticTrafficConfig config, List<Object> list) {
        bindClickListener(redeemView, host, dataWrapper);
        // Last month's total is read in MB; 60 MB is the threshold for offering it.
        double traffic = TrafficManager.getInstance().getLastMonthTrafficMB();
        com.tencent.mmkv.MMKV store = TrafficCacheStore.getTrafficCache();
        int month = DateUtil.getLastMonthIndex();
        // A redeemed flag is kept per month index. For example, index 4 reads
        // "key.recharge.traffic.month_4", and a missing key counts as not redeemed.
        String key = String.format("key.recharge.traffic.month_%d", month);
        boolean hasRedeemed = store.getBoolean(key, false);
        // When last month is under 60 MB or already redeemed, the display switches to this month's
        // non-Wi-Fi traffic and mode 0. Otherwise last month's amount is shown with mode 1.
        if (traffic < 60.0 || hasRedeemed) {
            traffic = TrafficManager.getInstance().getNotWifiTrafficMB();
            subTitleView.setText(R.string.redeem_this_month_airtime);
            redeemMode = 0;
        } else {
            subTitleView.setText(R.string.redeem_last_month_airtime);
            redeemMode = 1;
        }
        String format = TrafficManager.getInstance().formatTraffic(traffic);
        String spaceCurrency = " " + "≈" + " " + config.currency;
        // The value is the traffic times the exchange rate with two decimals. For example, 100 MB
        // at a rate of 0.05 gives "5.00", shown after " ≈ " and the currency.
        String numberPart = String.format("%.2f", traffic * config.exchangeRate);
        freeTrafficView.setText(format + spaceCurrency + numberPart);
    }


    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<StatisticTrafficConfig> dataWrapper, StatisticTrafficConfig model, EventBuilder builder) {
        // Only the redeem button reacts. It navigates first and then reports a "redeem" click
        // carrying the current redeemMode.
        if (v == redeemView) {
            new RouteRequest.Builder(v.getContext())
                    .navigateToClass(RechargeTrafficActivity.class);
            builder.setAction("Click").getPageElement().getModuleElement().setName("fa")
                    .setType("redeem")
                    .setIndex(2)
                    .setValue("" + redeemMode)
                    .buildEvent();
        }
    }
}
