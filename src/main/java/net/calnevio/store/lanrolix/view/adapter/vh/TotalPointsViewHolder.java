/*
 * Shows the user's point total in the header, optionally followed by an approximate currency
 * value, and routes taps to the points detail screen or the mall section. bindData shows the total
 * from the data, binds the three clickable views and registers two view-model observers. Each
 * later value is added to currentPoints and redrawn through animatePoints, which also writes the
 * new total back into the data object. The registering flag makes both observers skip any value
 * delivered while they are being registered.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.list.BaseStatFragment;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.json2.JsonParser;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.lanrolix.bean.HeadTotalPoints;
import net.calnevio.store.lanrolix.bean.PCCurrency;
import net.calnevio.store.lanrolix.view.activity.LanroLixDetailActivity;
import net.calnevio.store.lanrolix.view.fragment.LanroLixFragment;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.lanrolix.widget.PCLog;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import resources.ViewIds;
import app.route.RouteRequest;
import viewmodel.ViewModels;

public class TotalPointsViewHolder extends BaseItemBinder<HeadTotalPoints> {

    private final TextView totalPointsView;
    private final View detailView;
    private final View mallButton;
    /**
     * The last displayed total and the base that observer increments add to. It persists across
     * binds of this holder.
     */
    private int currentPoints = 0;
    private ValueAnimator animator;
    /**
     * True while the observers are being registered; a value delivered then is already counted.
     */
    private boolean registering;

    private final Observer<Integer> balanceObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer value) {
            // Adds the sign value to the current total, so 500 shown plus a value of 30 redraws
            // 530.
            if (value == null || registering) {
                return;
            }
            int toPoints = value + currentPoints;
            animatePoints(getData2(), totalPointsView, currentPoints, toPoints);
        }
    };

    private final Observer<Pair<Integer, Integer>> exchangeObserver = new Observer<Pair<Integer, Integer>>() {
        @Override
        public void onChanged(Pair<Integer, Integer> value) {
            if (value == null || registering) {
                return;
            }
            // Only the second element of the pair counts; a null second is ignored.
            if (value.second != null) {
                int toPoints = value.second + currentPoints;
                animatePoints(getData2(), totalPointsView, currentPoints, toPoints);
            }
        }
    };

    public TotalPointsViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        totalPointsView = itemView.findViewById(ViewIds.tv_user_total_points);
        detailView = itemView.findViewById(ViewIds.ll_points_detail);
        mallButton = itemView.findViewById(ViewIds.ll_btn_mall);
    }

    /**
     * Without valid currency info, only the number is shown. Otherwise the number is capped at
     * data.totalPoints and followed by "≈", the points times the rate with four decimals, and the
     * symbol, with that suffix drawn at 18dp. For example, 1000 points at rate 0.002 gives
     * "1000≈2.0000" plus the symbol.
     */
    private void showTotalPoints(HeadTotalPoints data, int value) {
        String pointValue = String.valueOf(value);
        if (data == null || !PCCurrency.isValid(data.currency)) {
            totalPointsView.setText(pointValue);
        } else {
            int points = value;
            if (value > data.totalPoints) {
                points = data.totalPoints;
                pointValue = String.valueOf(points);
            }
            String currencyValue = "≈" + String.format("%.4f", points * data.currency.rate) + data.currency.symbol;
            String showValue = pointValue + currencyValue;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(showValue);

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(net.calnevio.store.util.DisplayUtil.dpToPx(18));
            spannableStringBuilder.setSpan(sizeSpan, pointValue.length(), pointValue.length() + currencyValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            totalPointsView.setText(spannableStringBuilder);
        }
    }

    private void animatePoints(HeadTotalPoints data, TextView view, int from, int to) {
        // A 0-to-0 update just prints "0" and leaves currentPoints and the data untouched.
        if (from == to && from == 0) {
            view.setText(String.valueOf(from));
            return;
        }
        // Updates the running total and the bound data before drawing, so the cap in
        // showTotalPoints compares against the new total.
        this.currentPoints = to;
        if (data != null) {
            data.totalPoints = to;
        }
        if (animator != null) {
            animator.cancel();
        }

        showTotalPoints(data, to);
    }

    /**
     * Stops any running animator when the owner is destroyed.
     */
    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Returns false for any host and wrapper.
     */
    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<HeadTotalPoints> wrapper) {
        return false;
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<HeadTotalPoints> wrapper, HeadTotalPoints data, List<Object> payloads) {

        // Draws from the previous total to the data's total; the first bind starts from 0, e.g. 0
        // to 800.
        animatePoints(data, totalPointsView, currentPoints, data.totalPoints);

        PCLog.i("PCHeadUserTotalPointsVH onBindData valueAnimator->" + animator + " data:" + new JsonParser().toJson(data));
        // detailView and totalPointsView both open the detail screen; mallButton scrolls to the
        // mall.
        bindClickListener(detailView, host, wrapper);
        bindClickListener(totalPointsView, host, wrapper);
        bindClickListener(mallButton, host, wrapper);

        // Registered after the balance is set; a value delivered during registration is already
        // included in data.totalPoints and is ignored.
        // Field observers aren't duplicated by repeat binds with the same owner.
        LanroLixViewModel viewModel = ViewModels.of(host.getContext()).get(LanroLixViewModel.class);
        // Reset in finally, so an exception during registration cannot leave both observers muted.
        registering = true;
        try {
            viewModel.getProgressLiveData().observe((LifecycleOwner) host.getContext(), exchangeObserver);
            viewModel.getSignLiveData().observe((LifecycleOwner) host.getContext(), balanceObserver);
        } finally {
            registering = false;
        }
    }

    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext viewContext, DataWrapper<HeadTotalPoints> wrapper, HeadTotalPoints data, EventBuilder eventBuilder) {
        // Tapping the number or the detail area opens the detail activity and logs a Coins tab
        // Click.
        if (view == detailView || view == totalPointsView) {
            (new RouteRequest.Builder(host.getContext())).navigateToClass(LanroLixDetailActivity.class);

            eventBuilder.setAction("Click")
                    .getSubElement()
                    .setType("Coins")
                    .setName("Coins")
                    .getBuilder()
                    .getHeaderElement().setIndex(null).getBuilder()
                    .getHeaderElement().setType("Tab").getBuilder()
                    .getHeaderElement().setValue(String.valueOf("Coins")).getBuilder()
                    .buildEvent();
        } else if (view == mallButton) {
            // Scrolls the host only when it is a LanroLixFragment, passing the data's task item
            // count as the second argument. The CoinsMall Click is logged in either case.
            BaseStatFragment fragment = HostActivityHelper.toStatFragment(host.getContext());
            if (fragment instanceof LanroLixFragment) {
                ((LanroLixFragment) fragment).scrollToTopic("mall", data.taskItemCount);
            }
            eventBuilder.setAction("Click")
                    .getSubElement()
                    .setType("CoinsMall")
                    .setName("CoinsMall")
                    .getBuilder()
                    .getHeaderElement().setType("Button").getBuilder()
                    .getHeaderElement().setValue(String.valueOf("CoinsMall")).getBuilder()
                    .getHeaderElement().setIndex(null).getBuilder()
                    .buildEvent();
        }
    }
}
