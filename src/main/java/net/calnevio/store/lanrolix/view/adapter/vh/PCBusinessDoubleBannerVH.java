/*
 * Shows a row of two side-by-side banners from a list of PCBusinessConfigItem. The constructor
 * finds the left and right image views and gives both the same height, worked out from half the
 * screen width. bindData loads list items 0 and 1 into those views and registers both for clicks.
 * onClick2 maps the clicked view back to item 0 or 1 and navigates to that item's jumpUrl. Items
 * after the second are ignored.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import resources.ViewIds;
import app.route.RouteRequest;
import com.transsion.core.utils.DensityUtils;

import java.util.List;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.lanrolix.bean.PCBusinessConfigItem;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.viewcomponent.ViewContext;

public class PCBusinessDoubleBannerVH extends BaseItemBinder<List<PCBusinessConfigItem>> {

    private final ImageView leftImage;
    private final ImageView rightImage;

    public PCBusinessDoubleBannerVH(RecyclerView.ViewHolder holder) {
        super(holder);
        leftImage = holder.itemView.findViewById(ViewIds.iv_left);
        rightImage = holder.itemView.findViewById(ViewIds.iv_right);

        // 两张图均分宽度，按宽高比设置高度
        int h = (int) ((DensityUtils.getScreenWidth() - DisplayUtil.dpToPx(10.0F)) / 2 / 2.1052631578947367);
        leftImage.getLayoutParams().height = h;
        rightImage.getLayoutParams().height = h;
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory,
                            DataWrapper<List<PCBusinessConfigItem>> data, List<PCBusinessConfigItem> pcBusinessConfigItems, List<Object> payloads) {
        // 绑定数据到视图
        if (pcBusinessConfigItems.size() < 2) {
            return;
        }
        PCBusinessConfigItem left = pcBusinessConfigItems.get(0);
        PCBusinessConfigItem right = pcBusinessConfigItems.get(1);
        if (left == null || right == null) {
            return;
        }
        requestFactory.newRequestBuilder()
                .setRadius(8)
                .loadUrl(left.materialImage)
                .into(leftImage);
        requestFactory.newRequestBuilder()
                .setRadius(8)
                .loadUrl(right.materialImage)
                .into(rightImage);
        // Both views share one data wrapper; onClick2 tells them apart by view identity.
        bindClickListener(leftImage, host, data);
        bindClickListener(rightImage, host, data);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<List<PCBusinessConfigItem>> data,
                            List<PCBusinessConfigItem> pcBusinessConfigItems, EventBuilder builder) {
        super.onClick2(v, host, context, data, pcBusinessConfigItems, builder);
        // This guards the get(1) below: with fewer than two items a tap does nothing beyond the
        // base handling.
        if (pcBusinessConfigItems.size() < 2) {
            return;
        }
        PCBusinessConfigItem left = pcBusinessConfigItems.get(0);
        PCBusinessConfigItem right = pcBusinessConfigItems.get(1);
        if (v == this.leftImage) {
            // A null item or an empty jumpUrl makes the tap a no-op for that side.
            if (left == null || TextUtils.isEmpty(left.jumpUrl)) {
                return;
            }
            new RouteRequest.Builder(context)
                    .navigateToUrl(left.jumpUrl);
        } else if (v == this.rightImage) {
            if (right == null || TextUtils.isEmpty(right.jumpUrl)) {
                return;
            }
            new RouteRequest.Builder(context)
                    .navigateToUrl(right.jumpUrl);
        }
    }
}
