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
    public static void registerAll() {
        SparseArray<ViewHolderRegistry2.Entry> entries = new SparseArray<>();
        register(entries, PcLayoutIds.headUserTotalPoints, TotalPointsViewHolder.class.getName(), "PCHeadUserTotalPointsVH", TotalPointsViewHolder::new);
        register(entries, PcLayoutIds.couponContainer, ExchangeMallViewHolder.class.getName(), "PCCouponContainerVH", ExchangeMallViewHolder::new);
        register(entries, PcLayoutIds.checkIn, SignInViewHolder.class.getName(), "PCCheckInVH", SignInViewHolder::new);
        register(entries, PcLayoutIds.checkInItem, PCSignInItemVH.class.getName(), "PCCheckInItemVH", PCSignInItemVH::new);
        register(entries, PcLayoutIds.businessConfigBannerItem, PCBusinessBannerVH.class.getName(), "PCBusinessBannerVH", PCBusinessBannerVH::new);
        register(entries, PcLayoutIds.businessConfigTwoItem, PCBusinessDoubleBannerVH.class.getName(), "PCBusinessDoubleBannerVH", PCBusinessDoubleBannerVH::new);
        register(entries, PcLayoutIds.listTopTitle, PointsRulesViewHolder.class.getName(), "PCListTopTitleVH", PointsRulesViewHolder::new);
        register(entries, PcLayoutIds.taskItem, PCTaskViewHolder.class.getName(), "PCTaskItemVH", PCTaskViewHolder::new);
        register(entries, PcLayoutIds.taskStepItem, PCTaskStepItemVH.class.getName(), "PCTaskStepItemVH", PCTaskStepItemVH::new);
        register(entries, PcLayoutIds.listRedemptionItem, RedemptionViewHolder.class.getName(), "PCRedemptionItemVH", RedemptionViewHolder::new);
        register(entries, PcLayoutIds.listRedemptionEmpty, EmptyViewHolder.class.getName(), "PCRedemptionEmptyVH", EmptyViewHolder::new);
        register(entries, PcLayoutIds.headerTotalPoint, TotalPointsViewHolder2.class.getName(), "PDHeaderTotalPointVH", TotalPointsViewHolder2::new);
        register(entries, PcLayoutIds.pointItem, PointsDetailViewHolder.class.getName(), "PDPointItemVH", PointsDetailViewHolder::new);
        register(entries, PcLayoutIds.noData, PlaceholderViewHolder.class.getName(), "PDNoDataVH", PlaceholderViewHolder::new);
        ViewHolders.register(entries);
    }

    private static void register(SparseArray<ViewHolderRegistry2.Entry> entries, int type, String className, String name, ViewHolderRegistry2.Factory<? extends BaseViewHolder> factory) {
        entries.put(type, new ViewHolderRegistry2.Entry(type, type, className, name, factory));
    }
}
