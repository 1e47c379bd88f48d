/*
 * Shows a titled, horizontally scrolling list of recommendations. The constructor hides the
 * toolbar's add and more views and sets the list spacing once. Each bind sets the title and hands
 * the wrapped items, together with the host, to the list.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.HorizontalScrollOfRecyclerView;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.bean.SearchDefaultRecommend;
import net.calnevio.store.util.DisplayUtil;

public class SearchRecommendViewHolder extends BaseItemBinder<SearchDefaultRecommend> {

    private final TextView titleView;
    private final View moreLayout;
    private final HorizontalScrollOfRecyclerView recommendList;

    public SearchRecommendViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        titleView = itemView.findViewById(R.id.tv_toolbar_title);
        itemView.findViewById(R.id.iv_toolbar_add).setVisibility(View.GONE);
        moreLayout = itemView.findViewById(R.id.ll_toolbar_more);
        moreLayout.setVisibility(View.GONE);
        recommendList = itemView.findViewById(R.id.rv_content);
        // 16dp is passed twice and 12dp once to initDefaultView; which spacing each value sets is
        // decided by HorizontalScrollOfRecyclerView.
        int dp16 = DisplayUtil.dpToPx(16.0F);
        recommendList.initDefaultView(dp16, dp16, DisplayUtil.dpToPx(12.0F));
    }

    @Override
    public void bindData(ViewHolderHost host,
                         RequestFactory factory,
                         DataWrapper<SearchDefaultRecommend> wrapper,
                         SearchDefaultRecommend bannerConverter,
                         List<Object> payloads) {
        titleView.setText(bannerConverter.title);
        // The host is passed on so the inner list binds its own items against the same host as
        // this row.
        recommendList.bindData(host, bannerConverter.wrapDatas);
    }


}
