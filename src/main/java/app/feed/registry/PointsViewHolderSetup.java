/*
 * Builds the table of row types for the points lists and hands it over in one call. registerAll
 * creates a SparseArray keyed by view type and fills it through register with one entry per row:
 * view type, layout id, holder class name, a short name and a constructor reference that makes the
 * holder. It then passes the finished array to ViewHolders.register. Each row uses the same
 * PcLayoutIds constant as both view type and layout id, so the number that picks a row also names
 * the layout to inflate for it.
 */
package app.feed.registry;

import android.util.SparseArray;

import binder.BaseViewHolder;

import net.calnevio.store.lanrolix.view.adapter.vh.EmptyViewHolder;
import net.calnevio.store.lanrolix.view.adapter.vh.ExchangeMallViewHolder;
import net.calnevio.store.lanrolix.view.adapter.vh.PCBusinessBannerVH;
import net.calnevio.store.lanrolix.view.adapter.vh.PCBusinessDoubleBannerVH;
import net.calnevio.store.lanrolix.view.adapter.vh.PCSignInItemVH;
import net.calnevio.store.lanrolix.view.adapter.vh.PCTaskStepItemVH;
import net.calnevio.store.lanrolix.view.adapter.vh.PCTaskViewHolder;
import net.calnevio.store.lanrolix.view.adapter.vh.PlaceholderViewHolder;
import net.calnevio.store.lanrolix.view.adapter.vh.PointsDetailViewHolder;
import net.calnevio.store.lanrolix.view.adapter.vh.PointsRulesViewHolder;
import net.calnevio.store.lanrolix.view.adapter.vh.RedemptionViewHolder;
import net.calnevio.store.lanrolix.view.adapter.vh.SignInViewHolder;
import net.calnevio.store.lanrolix.view.adapter.vh.TotalPointsViewHolder;
import net.calnevio.store.lanrolix.view.adapter.vh.TotalPointsViewHolder2;

/**
 * The rows of the points centre's lists (LanroLixHandler, PointsDetailHandler), keyed by
 * PcLayoutIds, in ViewHolderSetup's form: each view type is its layout.
 */
public final class PointsViewHolderSetup {
    /**
     * Fourteen rows are registered. The short names differ from the class names; for example,
     * TotalPointsViewHolder is registered as "PCHeadUserTotalPointsVH", so the name field and the
     * class name carry different strings. The array is handed over only after every put, so
     * ViewHolders.register receives the complete set at once.
     */
    public static void registerAll() {
        SparseArray<ViewHolderRegistry2.Entry> entries = new SparseArray<>();
        register(entries, PcLayoutIds.headUserTotalPoints, PcLayoutIds.headUserTotalPoints, TotalPointsViewHolder.class.getName(), "PCHeadUserTotalPointsVH", TotalPointsViewHolder::new);
        register(entries, PcLayoutIds.couponContainer, PcLayoutIds.couponContainer, ExchangeMallViewHolder.class.getName(), "PCCouponContainerVH", ExchangeMallViewHolder::new);
        register(entries, PcLayoutIds.checkIn, PcLayoutIds.checkIn, SignInViewHolder.class.getName(), "PCCheckInVH", SignInViewHolder::new);
        register(entries, PcLayoutIds.checkInItem, PcLayoutIds.checkInItem, PCSignInItemVH.class.getName(), "PCCheckInItemVH", PCSignInItemVH::new);
        register(entries, PcLayoutIds.businessConfigBannerItem, PcLayoutIds.businessConfigBannerItem, PCBusinessBannerVH.class.getName(), "PCBusinessBannerVH", PCBusinessBannerVH::new);
        register(entries, PcLayoutIds.businessConfigTwoItem, PcLayoutIds.businessConfigTwoItem, PCBusinessDoubleBannerVH.class.getName(), "PCBusinessDoubleBannerVH", PCBusinessDoubleBannerVH::new);
        register(entries, PcLayoutIds.listTopTitle, PcLayoutIds.listTopTitle, PointsRulesViewHolder.class.getName(), "PCListTopTitleVH", PointsRulesViewHolder::new);
        register(entries, PcLayoutIds.taskItem, PcLayoutIds.taskItem, PCTaskViewHolder.class.getName(), "PCTaskItemVH", PCTaskViewHolder::new);
        register(entries, PcLayoutIds.taskStepItem, PcLayoutIds.taskStepItem, PCTaskStepItemVH.class.getName(), "PCTaskStepItemVH", PCTaskStepItemVH::new);
        register(entries, PcLayoutIds.listRedemptionItem, PcLayoutIds.listRedemptionItem, RedemptionViewHolder.class.getName(), "PCRedemptionItemVH", RedemptionViewHolder::new);
        register(entries, PcLayoutIds.listRedemptionEmpty, PcLayoutIds.listRedemptionEmpty, EmptyViewHolder.class.getName(), "PCRedemptionEmptyVH", EmptyViewHolder::new);
        register(entries, PcLayoutIds.headerTotalPoint, PcLayoutIds.headerTotalPoint, TotalPointsViewHolder2.class.getName(), "PDHeaderTotalPointVH", TotalPointsViewHolder2::new);
        register(entries, PcLayoutIds.pointItem, PcLayoutIds.pointItem, PointsDetailViewHolder.class.getName(), "PDPointItemVH", PointsDetailViewHolder::new);
        register(entries, PcLayoutIds.noData, PcLayoutIds.noData, PlaceholderViewHolder.class.getName(), "PDNoDataVH", PlaceholderViewHolder::new);
        ViewHolders.register(entries);
    }

    /**
     * Stores the entry under its view type. SparseArray.put replaces any entry already at that
     * key, so if two calls shared a view type only the later row would stay. Nothing is checked
     * here, so a repeated view type goes unnoticed.
     */
    private static void register(SparseArray<ViewHolderRegistry2.Entry> entries, int viewType, int layoutId, String className, String name, ViewHolderRegistry2.Factory<? extends BaseViewHolder> factory) {
        entries.put(viewType, new ViewHolderRegistry2.Entry(viewType, layoutId, className, name, factory));
    }
}
