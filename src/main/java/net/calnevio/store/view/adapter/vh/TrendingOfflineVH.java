/*
 * Binds the trending-offline header: it ignores the bound data and sets a fixed title and a
 * visible tips line from app resources.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.context.AppContext;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;

public class TrendingOfflineVH extends BaseItemBinder<Object> {
    private final TextView titleView;
    private final TextView tipsView;

    public TrendingOfflineVH(RecyclerView.ViewHolder holder) {
        super(holder);
        titleView = (TextView) itemView.findViewById(R.id.tv_toolbar_title);
        tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory factory, DataWrapper<Object> dataWrapper, Object data, List<Object> payloads) {
        // Strings come from the application resources through AppContext, not the holder's
        // context, and the tips view is made visible on every bind, so a recycled view does not
        // stay hidden.
        Resources res = AppContext.getResources2();
        titleView.setText(res.getString(R.string.trending_offline_game));
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(res.getString(R.string.trending_offline_game_tips));
    }
}
