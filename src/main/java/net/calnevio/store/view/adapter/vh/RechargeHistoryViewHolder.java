/*
 * Fills a recharge history row with the application date, airtime amount, data amount and a status
 * text. The status text's color is set only for two exact status values.
 */
package net.calnevio.store.view.adapter.vh;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.bean.RechargeHistoryBean;

public class RechargeHistoryViewHolder extends BaseItemBinder<RechargeHistoryBean> {

    private final TextView airtimeView;
    private final TextView dataView;
    private final TextView dateView;
    private final TextView statusView;

    public RechargeHistoryViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        airtimeView = holder.itemView.findViewById(R.id.tv_redeemable_airtime);
        dataView = holder.itemView.findViewById(R.id.tv_redeemable_data);
        dateView = holder.itemView.findViewById(R.id.tv_application_date);
        statusView = holder.itemView.findViewById(R.id.tv_odd_status);
    }

    @Override
    public void bindData(ViewHolderHost host,
                         RequestFactory factory,
                         DataWrapper<RechargeHistoryBean> wrapper,
                         RechargeHistoryBean bean,
                         List<Object> payloads) {
        // The three text fields are set before the status check, so they are filled even when the
        // status is empty.
        dateView.setText(bean.applicationDate);
        airtimeView.setText(bean.amounts);
        dataView.setText(bean.data);
        // An empty status clears the status text and returns early.
        if (TextUtils.isEmpty(bean.status)) {
            statusView.setText("");
            return;
        }
        // Any non-empty status is shown as text, even when it matches neither color case.
        statusView.setText(bean.status);
        // Matching is exact and case-sensitive: only "failed" and "success" set a color. Any other
        // value, for example "Failed" or "pending", keeps whatever text color the view last had.
        if (Objects.equals(bean.status, "failed".toLowerCase())) {
            statusView.setTextColor(Color.parseColor("#FF453A"));
        } else if (Objects.equals(bean.status, "success".toLowerCase())) {
            statusView.setTextColor(Color.parseColor("#30D158"));
        }
    }
}
