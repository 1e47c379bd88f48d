/*
 * Renders the exchange-mall row: one equally wide coupon view per prize, each showing its point
 * price and an image, plus a link to the exchange record. bindData resets a locally tracked
 * balance from the response, rebuilds the coupons and logs a Show event for each one. It then
 * registers two view-model observers that raise that balance. A coupon click compares the balance
 * with the coupon's price: with too few points it shows a toast and scrolls the host fragment to
 * the task list; otherwise it opens the coupon's jump URL when the network is up.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.list.BaseStatFragment;
import app.context.AppContext;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.lanrolix.bean.LotteryTickets;
import net.calnevio.store.lanrolix.bean.PCExchangeMallResponse;
import net.calnevio.store.lanrolix.view.fragment.LanroLixFragment;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.ToastUtil;
import network.NetworkMonitor;
import resources.LayoutIds;
import app.resources2.StringResourceIds;
import resources.ViewIds;
import app.route.RouteRequest;
import viewmodel.ViewModels;

public class ExchangeMallViewHolder extends BaseItemBinder<PCExchangeMallResponse> {

    private final LinearLayout couponContainer;
    private final TextView recordView;
    /**
     * Balance used by coupon clicks to decide affordability. It is set from the response on each
     * bind and only raised in between by the two observers.
     */
    private int totalPoints = 0;

    /**
     * Adds every non-null value from the sign-in LiveData to totalPoints. For example, a balance
     * of 100 followed by a value of 20 lets a 120-point coupon pass the click check.
     */
    private final Observer<Integer> pointsObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer value) {
            if (value == null) {
                return;
            }
            totalPoints += value;
        }
    };
    /**
     * Per-holder flag, cleared by the first progress value whose second element is non-null, so
     * only that one value is ever added.
     */
    private boolean firstLoad = true;
    /**
     * Adds the second element of the first usable progress pair to totalPoints. Later pairs are
     * ignored for the rest of this holder's life, including across rebinds.
     */
    private final Observer<Pair<Integer, Integer>> couponObserver = new Observer<Pair<Integer, Integer>>() {
        @Override
        public void onChanged(Pair<Integer, Integer> value) {
            if (value == null) {
                return;
            }

            if (firstLoad && value.second != null) {
                firstLoad = false;
                totalPoints += value.second;
            }
        }
    };

    public ExchangeMallViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        couponContainer = viewHolder.itemView.findViewById(ViewIds.ll_coupon_container);
        recordView = viewHolder.itemView.findViewById(ViewIds.tv_my_record);
    }

    /**
     * Inflates one coupon without attaching it (the caller adds it with weight params) and fills
     * in its price and image. Mock tickets look up a mipmap named from the ticket id, so id 5
     * gives "icon_coupon_5". getIdentifier returns 0 when no such resource exists, and the image
     * URL is then loaded instead if present.
     */
    private View createCouponView(RequestFactory requestFactory, Integer couponIndex, ViewHolderHost host, LotteryTickets ticket) {
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        View couponView = inflater.inflate(LayoutIds.vh_pc_coupon_item, couponContainer, false);

        ImageView imgView = couponView.findViewById(ViewIds.iv_coupon);
        LinearLayout exchangeBtn = couponView.findViewById(ViewIds.ll_btn_coupon);
        TextView pointsView = couponView.findViewById(ViewIds.tv_coupon_value);
        pointsView.setText(String.valueOf(ticket.points));

        int localId = 0;
        if (ticket.mock) {
            localId = itemView.getResources().getIdentifier("icon_coupon_" + ticket.id, "mipmap", AppContext.getPackageName());
            requestFactory.newOptions().setRadius(6).loadResource(localId).into(imgView);
        }
        if (localId == 0 && !TextUtils.isEmpty(ticket.imageUrl)) {
            requestFactory.newOptions().setRadius(6).loadUrl(ticket.imageUrl).into(imgView);
        }

        return couponView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<PCExchangeMallResponse> wrapper, PCExchangeMallResponse response, List<Object> payloads) {
        // A null or empty prize list returns before clearing, so the coupons built by an earlier
        // bind stay on screen.
        if (response.prizeList == null || response.prizeList.isEmpty()) {
            return;
        }

        // Coupons are rebuilt from scratch on every bind, so the old views must be removed first
        // or they would pile up.
        couponContainer.removeAllViews();

        this.totalPoints = response.totalPoints;

        int index = 1;
        for (LotteryTickets ticket : response.prizeList) {
            View view = createCouponView(requestFactory, index, host, ticket);

            // Zero width with weight 1 splits the container evenly; three prizes each take a third
            // of its width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1.0f;
            couponContainer.addView(view, layoutParams);

            // Copied into a local because index keeps changing and the click listener needs a
            // fixed value; the first coupon reports 1, not 0.
            int couponIndex = index;
            EventClientProvider.getClient().newEvent()
                    .attachTo(itemView.getContext())
                    .setAction("Show")
                    .getSubElement()
                    .setType("Commodities")
                    .setName("Rfa")
                    .getBuilder()
                    .setAction("Commodities")
                    .getHeaderElement().setIndex(couponIndex).getBuilder()
                    .buildEvent();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventClientProvider.getClient().newEvent()
                            .attachTo(itemView.getContext())
                            .setAction("Click")
                            .getSubElement()
                            .setType("Commodities")
                            .setName("Rfa")
                            .getBuilder()
                            .setAction("Commodities")
                            .getHeaderElement().setIndex(couponIndex).getBuilder()
                            .buildEvent();
                    // The checks run in order: balance first, then connectivity, then the jump
                    // target. An unaffordable coupon therefore never reaches the network check.
                    if (totalPoints < ticket.points) {
                        ToastUtil.showResToast(AppContext.getApplication(), StringResourceIds.pc_click_coupon_not_enough_coins, Toast.LENGTH_LONG);
                        BaseStatFragment fragment = HostActivityHelper.toStatFragment(host.getContext());
                        if (fragment instanceof LanroLixFragment) {
                            ((LanroLixFragment) fragment).scrollToTopic("task_list", 0);
                        }
                        return;
                    }
                    // A net type of -1 is handled as offline and stops the click with a toast.
                    if (NetworkMonitor.getNetType() == -1) {
                        ToastUtil.showResToast(itemView.getContext(), StringResourceIds.no_net_get_redeem_toast, Toast.LENGTH_LONG);
                        return;
                    }
                    if (TextUtils.isEmpty(ticket.jumpUrl)) {
                        ToastUtil.showResToast(itemView.getContext(), StringResourceIds.no_net_get_redeem_toast, Toast.LENGTH_LONG);
                    } else {
                        new RouteRequest.Builder(v.getContext()).navigateToUrl(ticket.jumpUrl);
                    }
                }
            });
            index++;

            // Opens the record page only when the response carries a link. The link and a
            // localized title are passed as extras to a URI built from the app scheme with the
            // h5half authority.
            recordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(response.excRecordLink)) {
                        new RouteRequest.Builder(v.getContext())
                                .putString("key.h5.activity.title", itemView.getResources().getString(StringResourceIds.my_record))
                                .putString("key.data", response.excRecordLink)
                                .navigateToUri(new Uri.Builder()
                                        .scheme(AppContext.getScheme())
                                        .authority("h5half")
                                        .build());
                    }
                }
            });

        }
        // The host's context is cast to LifecycleOwner, so it must be one. LiveData ignores a
        // repeat observe of the same observer with the same owner. If the LiveData already holds a
        // value and the owner is started, registration delivers that value at once, adding it on
        // top of the balance just reset from the response.
        LanroLixViewModel viewModel = ViewModels.of(host.getContext()).get(LanroLixViewModel.class);
        viewModel.getProgressLiveData().observe((LifecycleOwner) host.getContext(), couponObserver);
        viewModel.getSignLiveData().observe((LifecycleOwner) host.getContext(), pointsObserver);
    }
}
