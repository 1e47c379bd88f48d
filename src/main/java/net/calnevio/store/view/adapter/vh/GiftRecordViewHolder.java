/*
 * Fills one picked-up gift record row from a DailyGiftRecordWrap. Name and code are set as text,
 * the code view is disabled when isExpired is set, and the pickup date and deadline are joined
 * into one line. The icon uses the same placeholder request as the daily gift rows.
 */
package net.calnevio.store.view.adapter.vh;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.DailyGiftRecordWrap;

/**
 * One picked-up gift code (GiftRecordViewModel): game, code, the day it was picked up and its
 * deadline; an expired code is shown disabled.
 */
public class GiftRecordViewHolder extends BaseItemBinder<DailyGiftRecordWrap> {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView codeView;
    private final TextView dateView;

    public GiftRecordViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(R.id.icon);
        nameView = itemView.findViewById(R.id.name);
        codeView = itemView.findViewById(R.id.tv_code);
        dateView = itemView.findViewById(R.id.tv_date);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<DailyGiftRecordWrap> model,
                         DailyGiftRecordWrap record, List<Object> payloads) {
        nameView.setText(record.gameName);
        codeView.setText(record.code);
        // The enabled state is set on every bind, so a reused row does not keep an earlier
        // record's expired look.
        codeView.setEnabled(!record.isExpired);
        // Example: date A and deadline B show "A - B". String concatenation writes a null field as
        // the text "null".
        dateView.setText(record.date + " - " + record.deadlineTime);
        // The icon is requested only when a link exists; otherwise the image view is not touched.
        if (record.gameIcon != null) {
            requestFactory.loadWithPlaceholder(12).loadUrl(record.gameIcon).into(iconView);
        }
    }
}
