/*
 * Binds one day cell of a sign-in strip from a SignInConfig, whose style chooses the background,
 * text color, icon and title. Rows with exactly 0 points are skipped by shouldBind. Style 2 is the
 * only style that accepts a sign-in tap and the only one that observes LanroLixViewModel's
 * progress LiveData. A tap in style 2 submits the sign-in, logs a click event, sets style 3 on the
 * item, and asks LanroLixFragment to schedule its check-in dialog. When the LiveData later reports
 * a first value of 3, 4 or 5, the observer swaps in the success icon and writes style 3 into the
 * data. The itemView tag ("check_in" or "earn_more_coins") records which look is shown, so the
 * observer does not repeat the swap.
 */
package net.calnevio.store.lanrolix.view.adapter.vh;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import resources.ColorIds;
import app.resources2.DrawableIds;
import resources.IconIds;
import app.resources2.StringResourceIds;
import resources.ViewIds;
import viewmodel.ViewModels;

import java.util.List;
import java.util.Objects;

import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataNode;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.lanrolix.bean.SignInConfig;
import net.calnevio.store.lanrolix.view.fragment.LanroLixFragment;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.viewcomponent.ViewContext;

public class PCSignInItemVH extends BaseItemBinder<SignInConfig> {

    private final TextView pointsText;
    private final ImageView statusIcon;
    private final TextView dayText;
    private final View iconContainer;
    // 是否需要监听纯积分变化
    private boolean awaitingResult = false;
    /**
     * The LiveData and observer are kept together so stopObservingPoints can unregister the exact
     * pair on the next bind.
     */
    private LiveData<Pair<Integer, Integer>> observedLiveData;
    private Observer<Pair<Integer, Integer>> pointsObserver;


    public PCSignInItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
        pointsText = itemView.findViewById(ViewIds.tv_points);
        statusIcon = itemView.findViewById(ViewIds.iv_icon);
        dayText = itemView.findViewById(ViewIds.tv_day);
        iconContainer = itemView.findViewById(ViewIds.ll_points_icon);
    }

    /**
     * Registers only for a Fragment context that is neither detached nor being removed. The
     * observer removes itself when a value with first 3, 4 or 5 arrives, and is removed on
     * rebind or when the fragment is destroyed.
     */
    private void observePointsUpdate(ViewHolderHost host, RequestFactory requestFactory,
                                     DataWrapper<SignInConfig> data) {
        ViewContext context = host.getContext();
        // When the host context is not a Fragment, nothing is observed, and a style 2 cell changes
        // only through a tap or a rebind.
        if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            if (fragment.isDetached() || fragment.isRemoving()) return;
            // The fragment is the lifecycle owner, so LiveData drops this observer itself when the
            // fragment is destroyed. Any value delivered while observe() is still running sees
            // awaitingResult as the previous bind left it.
            LiveData<Pair<Integer, Integer>> liveData = ViewModels.of(context)
                    .get(LanroLixViewModel.class)
                    .getProgressLiveData();
            Observer<Pair<Integer, Integer>> observer = new Observer<Pair<Integer, Integer>>() {
                @Override
                public void onChanged(Pair<Integer, Integer> pair) {
                    if (!awaitingResult) return;
                    if (pair == null) return;
                    if (pair.first == 3
                            || pair.first == 4
                            || pair.first == 5) {
                        // The observer removes itself before updating, so only the first matching
                        // value is handled. stopObservingPoints may later remove it again, which
                        // LiveData ignores.
                        liveData.removeObserver(this);
                        // The tag is already "earn_more_coins" when bindData drew style 1 or 3 or
                        // an earlier callback did the swap, so the icon is not reloaded.
                        if (Objects.equals(itemView.getTag(), "earn_more_coins")) return;
                        itemView.setTag("earn_more_coins");
                        int resId = IconIds.pc_check_in_success_today;
                        bindIcon(requestFactory, data, statusIcon, resId);
                        // Writing style 3 into the model makes the next bind draw the success look
                        // instead of observing again.
                        data.getData().style = 3;
                    }
                }
            };
            pointsObserver = observer;
            observedLiveData = liveData;
            liveData.observe(fragment, observer);
        }
    }

    private void stopObservingPoints() {
        if (observedLiveData != null && pointsObserver != null) {
            observedLiveData.removeObserver(pointsObserver);
        }
        observedLiveData = null;
        pointsObserver = null;
    }

    /**
     * A nonzero resIcon is loaded as a 16 dp local icon. Zero selects the 24 dp reward icon: the
     * signInRewardIcon URL when present, otherwise a bundled activity icon. The large variant is
     * used when data.keyAt(0) is 7. Example: style 2 passes 0 and so takes the reward-icon path.
     */
    public static void bindIcon(RequestFactory requestFactory, DataWrapper<SignInConfig> data,
                                ImageView imageView, int resIcon) {
        int smallSize = DisplayUtil.dpToPx(16.0F);
        int bigSize = DisplayUtil.dpToPx(24.0F);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (resIcon != 0) {
            params.width = smallSize;
            params.height = smallSize;
            // The shared params object is changed in place. setLayoutParams then requests a new
            // layout, because a recycled view may still carry the other size.
            imageView.setLayoutParams(params);
            requestFactory.newRequestBuilder()
                    .loadResource(resIcon).into(imageView);
        } else {
            params.width = bigSize;
            params.height = bigSize;
            imageView.setLayoutParams(params);
            SignInConfig pointsItem = data.getData();
            if (TextUtils.isEmpty(pointsItem.signInRewardIcon)) {
                Integer idx = data.keyAt(0);
                // idx is null-checked first, because comparing a null Integer with 7 would throw
                // on unboxing.
                if (idx != null && idx == 7) {
                    resIcon = IconIds.big_card_activity_icon;
                } else {
                    resIcon = IconIds.activity_icon;
                }
                requestFactory.newRequestBuilder().loadResource(resIcon)
                        .into(imageView);
            } else {
                // 图网络的图标
                requestFactory.newRequestBuilder().loadUrl(pointsItem.signInRewardIcon)
                        .into(imageView);
            }
        }
    }

    /**
     * Styles 2 and 3 show the fixed "today" string; every other style shows item.title.
     */
    public static void bindTitle(SignInConfig item, TextView textView) {
        if (item.style == 2
                || item.style == 3) {
            textView.setText(StringResourceIds.today);
        } else {
            textView.setText(item.title);
        }
    }

    /**
     * Does nothing for detached or removing fragments, or for fragments that are not a
     * LanroLixFragment.
     */
    public static void refreshPoints(Fragment fragment, int points) {
        if (fragment.isDetached() || fragment.isRemoving()) {
            return;
        }
        if (fragment instanceof LanroLixFragment) {
            ((LanroLixFragment) fragment).scheduleCheckInDialog(points);
        }
    }

    @Override
    protected void onShow(EventBuilder builder, ViewContext context, DataWrapper<SignInConfig> data) {
        super.onShow(builder, context, data);
        // The cast requires the wrapper to be a DataNode. The same index and "Coins" name are used
        // in the click event in onClick2.
        builder.getHeaderElement().setIndex(((DataNode) data).index).setName("Coins");
    }

    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<SignInConfig> data) {
        // 0分时不显示
        return data.getData().points != 0;
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<SignInConfig> dataWrapper,
                            SignInConfig item, List<Object> payloads) {
        // 绑定到视图
        int style = item.style;

        // An icon id of 0 sends bindIcon down the reward-icon path; styles 0 and 2 leave it at 0.
        int iconResId = 0;
        int backgroundResId = 0;
        int textColorId = android.R.color.white;
        // Styles 0 and 2 keep the "check_in" tag; styles 1 and 3 use "earn_more_coins", which the
        // observer reads.
        String name = "check_in";
        switch (style) {
            case 3:
                // 签到成功
                name = "earn_more_coins";
                backgroundResId = DrawableIds.shape_check_in_item_bg_today;
                iconResId = IconIds.pc_check_in_success_today;
                break;
            case 1:
                name = "earn_more_coins";
                backgroundResId = DrawableIds.shape_check_in_item_bg_not_today_check;
                textColorId = ColorIds.instant_text_color1;
                iconResId = IconIds.pc_check_in_success_not_today;
                break;
            case 2:
                backgroundResId = DrawableIds.shape_check_in_item_bg_today;
                break;
            // Style 0 and any style value not listed above take this default look.
            default:
                backgroundResId = DrawableIds.shape_check_in_item_bg_not_today_uncheck;
                textColorId = ColorIds.text_pc_theme;
                break;
        }
        iconContainer.setBackgroundResource(backgroundResId);
        pointsText.setTextColor(pointsText.getResources().getColor(textColorId));
        // 0时不显示
        if (item.points > 0) {
            pointsText.setText(String.valueOf(item.points));
        }

        bindIcon(requestFactory, dataWrapper, statusIcon, iconResId);
        bindTitle(item, dayText);

        // The tag is written before any observer is registered, so the observer's tag check sees
        // this bind's state.
        itemView.setTag(name);
        // Any observer from the previous bind of this recycled holder is dropped before a new one
        // may be added, which keeps at most one observer per holder.
        stopObservingPoints();
        if (item.style == 2) {
            observePointsUpdate(host, requestFactory, dataWrapper);
            awaitingResult = true;
        } else {
            awaitingResult = false;
        }
        bindClickListener(itemView, host, dataWrapper);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context,
                            DataWrapper<SignInConfig> data, SignInConfig item, EventBuilder builder) {
        // Unlike the banner binders, the base onClick2 is not called here. Only styles 2 and 0
        // react to a tap; styles 1 and 3 ignore it.
        if (v == this.itemView) {
            switch (item.style) {
                case 2:
                    // Order: submit the sign-in, log the click, then set style 3 on the model. The
                    // view is not redrawn here, because awaitingResult stays true and the observer
                    // or a rebind brings the success look.
                    SignInViewHolder.submitSignIn(host, item);
                    builder.setAction("Click").getHeaderElement()
                            .setIndex(((DataNode) data).index).setName("Coins")
                            .buildEvent();
                    item.style = 3;
                    // The cast requires the host context to be a Fragment; any other context
                    // throws ClassCastException.
                    refreshPoints((Fragment) host.getContext(), item.points);
                    break;
                case 0:
                    // Style 0 only shows a short toast; nothing is submitted.
                    ToastUtil.showToast(v.getContext(), v.getResources().getString(StringResourceIds.get_rewards_on_the_day),
                            Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

}
