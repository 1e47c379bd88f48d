/*
 * Shows one PCBusinessConfigItem as a full-width banner. The constructor fixes the row height from
 * the screen width. bindData loads the item's materialImage with 8-radius corners into the row
 * view itself. A tap on that view opens the item's jumpUrl.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.route.RouteRequest;
import com.transsion.core.utils.DensityUtils;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.lanrolix.bean.PCBusinessConfigItem;
import net.calnevio.store.viewcomponent.ViewContext;

public class PCBusinessBannerVH extends BaseItemBinder<PCBusinessConfigItem> {

    public PCBusinessBannerVH(RecyclerView.ViewHolder holder) {
        super(holder);
        // 按宽高比设置横幅高度
        holder.itemView.getLayoutParams().height = (int) (DensityUtils.getScreenWidth() / 4.315789473684211);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory,
                            DataWrapper<PCBusinessConfigItem> data, PCBusinessConfigItem item, List<Object> payloads) {
        // 绑定数据到视图
        requestFactory.newRequestBuilder()
                .setRadius(8)
                .loadUrl(item.materialImage)
                .into((ImageView) this.itemView);
        // itemView is the only view registered here, so onClick2 acts only when the clicked view
        // is itemView.
        bindClickListener(itemView, host, data);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<PCBusinessConfigItem> data, PCBusinessConfigItem item,
                            EventBuilder builder) {
        // The base click handling runs before the navigation below.
        super.onClick2(v, host, context, data, item, builder);
        if (v == itemView) {
            new RouteRequest.Builder(context)
                    .navigateToUrl(item.jumpUrl);
        }
    }
}
