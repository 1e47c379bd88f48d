/*
 * Shows a bottom tip card that rewards playing a web game, choosing one of four steps from the
 * prize text and the total play time. bindData adds up the play time, calls inflateStep to swap a
 * step layout into the stub container and look up its views, and then calls one of bindPlaying,
 * bindClaim, bindToGet or bindAirtime to fill them. Each bind method stores a tag on the row and
 * sets bannerId. onClick2 reads the tag to choose between dismissing the dialog and opening the
 * gifts page, and createStatisticsEvent reports bannerId. inflateStep must run before the matching
 * bind method, because the bind methods write to the views it looks up.
 */
package app.home.holder;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.download.FontRes;
import resources.LayoutIds;
import app.download.StringRes;
import resources.ViewIds;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.viewmodel.H5GameViewModel;
import app.context.AppContext;
import app.account.ContextUtil;
import app.route.RouteRequest;
import viewmodel.ViewModels;
import font.FontLoader;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.lanrolix.widget.PCStatusButton;
import net.calnevio.store.lanrolix.widget.PCTaskManager;
import net.calnevio.store.runtime.bean.GameBottomPCTipBean;
import net.calnevio.store.runtime.widget.PCTipProgressView;
import net.calnevio.store.runtime.util.DebugUtil;
import net.calnevio.store.runtime.view.fragment.H5GameBottomMoreFragment;
import net.calnevio.store.statistics.ActivityReporter;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.viewcomponent.ViewContext;

public class PcTipHolder extends BaseItemBinder<GameBottomPCTipBean> {
    /**
     * Total play time in milliseconds; bindData computes it, and bindPlaying reads it to size the
     * progress bar and count down to the one-minute mark.
     */
    private long elapsedMillis = 0;
    /**
     * Banner id reported by createStatisticsEvent; it keeps the value from the last bind method
     * that set it.
     */
    private String bannerId = "banner1";

    /**
     * These views are looked up again on every inflateStep call: statusButton and progressView
     * only for types 1 and 2, iconView and label only for the other types.
     */
    private TextView tipText;
    private PCStatusButton statusButton;
    private PCTipProgressView progressView;
    private FrameLayout stepContainer;
    private TextView couponValue;
    private ImageView iconView;
    private TextView label;

    public PcTipHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        stepContainer = holder.itemView.findViewById(ViewIds.vs_stub);
    }

    /**
     * Fills the step shown during the first minute of play: the seconds left, a partly filled
     * progress bar, and a coupon text size that depends on the length of the prize text.
     */
    private void bindPlaying(GameBottomPCTipBean item) {
        itemView.setTag("Play");
        // progress grows from 10% to 100% of the bar over the first minute of play
        int width = (int) ((elapsedMillis / 60000d * 0.9 + 0.1) * DisplayUtil.dpToPx(73));
        // Seconds left, rounded to the nearest: with 45500 ms played, (60000 - 45500) / 1000 =
        // 14.5, which rounds to 15. With 30000 ms played, the bar is (0.5 * 0.9 + 0.1) = 55% of 73
        // dp.
        long time = Math.round((60000 - elapsedMillis) / 1000d);
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(width);

        String firstText = String.format(itemView.getResources().getString(StringRes.bottom_tip_web_game_play_one_alert), time);
        tipText.setText(Html.fromHtml(firstText));
        statusButton.switchStatus(2);
        statusButton.setButtonText(itemView.getResources().getString(StringRes.bottom_tip_web_game_play_one_button_text));
        // 16 sp is the default, and the block below overrides it only when the prize text has at
        // least two characters.
        couponValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        if (!TextUtils.isEmpty(item.maxValuePrizeCurrency) && item.maxValuePrizeCurrency.length() >= 2) {
            // Prize text of six or more characters gets 10 sp in the bold font with a 7 dp top
            // margin; two to five characters get 14 sp in the black weight with a 5 dp margin.
            if (item.maxValuePrizeCurrency.length() >= 6) {
                couponValue.setText(item.maxValuePrizeCurrency);
                couponValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                ((ViewGroup.MarginLayoutParams) couponValue.getLayoutParams()).topMargin = DisplayUtil.dpToPx(7);
                FontLoader.apply(itemView.getContext(), FontRes.roboto_bold_700, couponValue, ThreadUtils.getExecutor());
            } else {
                couponValue.setText(item.maxValuePrizeCurrency);
                couponValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                ((ViewGroup.MarginLayoutParams) couponValue.getLayoutParams()).topMargin = DisplayUtil.dpToPx(5);
                FontLoader.apply(itemView.getContext(), FontRes.roboto_black_900, couponValue, ThreadUtils.getExecutor());
            }
            // With prize text shorter than two characters this line is skipped, so bannerId keeps
            // its previous value.
            bannerId = "banner1";
        }
    }

    /**
     * Used when there is no prize text, so it shows a fixed Airtime label instead of a value and
     * touches neither the status button nor the progress bar.
     */
    private void bindAirtime(GameBottomPCTipBean item) {
        String firstText = itemView.getResources().getString(StringRes.bottom_tip_web_game_play_four_alert_new);
        tipText.setText(Html.fromHtml(firstText));
        couponValue.setText("Airtime");
        ((ViewGroup.MarginLayoutParams) couponValue.getLayoutParams()).topMargin = DisplayUtil.dpToPx(7);
        FontLoader.apply(itemView.getContext(), FontRes.roboto_black_900, couponValue, ThreadUtils.getExecutor());
        itemView.setTag("toget_banner4");
        bannerId = "banner4";
    }

    /**
     * Fills the step shown after a minute of play when the view model reports a started session,
     * and sets the progress bar to its full 73 dp. bindData calls it only when the prize text is
     * non-empty, so the length check below never sees null.
     */
    private void bindClaim(GameBottomPCTipBean item) {
        String firstText = itemView.getResources().getString(StringRes.bottom_tip_web_game_play_two_alert);
        tipText.setText(firstText);
        statusButton.switchStatus(2);
        couponValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        if (item.maxValuePrizeCurrency.length() >= 6) {
            couponValue.setText(item.maxValuePrizeCurrency);
            couponValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            ((ViewGroup.MarginLayoutParams) couponValue.getLayoutParams()).topMargin = DisplayUtil.dpToPx(7);
            FontLoader.apply(itemView.getContext(), FontRes.roboto_bold_700, couponValue, ThreadUtils.getExecutor());
        } else {
            couponValue.setText(item.maxValuePrizeCurrency);
            couponValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ((ViewGroup.MarginLayoutParams) couponValue.getLayoutParams()).topMargin = DisplayUtil.dpToPx(5);
            FontLoader.apply(itemView.getContext(), FontRes.roboto_black_900, couponValue, ThreadUtils.getExecutor());
        }

        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(DisplayUtil.dpToPx(73));
        itemView.setTag("Claim");
        bannerId = "banner2";
    }

    /**
     * Fills the step shown after a minute of play when no session is marked started, and puts the
     * prize text into the alert message. Like bindClaim, it runs only with non-empty prize text.
     */
    private void bindToGet(GameBottomPCTipBean item) {
        String firstText = String.format(itemView.getResources().getString(StringRes.bottom_tip_web_game_play_three_alert_new), item.maxValuePrizeCurrency);
        tipText.setText(Html.fromHtml(firstText));
        couponValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        if (item.maxValuePrizeCurrency.length() >= 6) {
            couponValue.setText(item.maxValuePrizeCurrency);
            couponValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            ((ViewGroup.MarginLayoutParams) couponValue.getLayoutParams()).topMargin = DisplayUtil.dpToPx(7);
            FontLoader.apply(itemView.getContext(), FontRes.roboto_bold_700, couponValue, ThreadUtils.getExecutor());
        } else {
            couponValue.setText(item.maxValuePrizeCurrency);
            couponValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ((ViewGroup.MarginLayoutParams) couponValue.getLayoutParams()).topMargin = DisplayUtil.dpToPx(5);
            FontLoader.apply(itemView.getContext(), FontRes.roboto_black_900, couponValue, ThreadUtils.getExecutor());
        }

        itemView.setTag("toget");
        bannerId = "banner3";
    }

    /**
     * Clears the stub container, inflates one of two step layouts into it, and then looks up the
     * new layout's views from the row. Types 1 and 2 share the first layout and every other type
     * uses the second. Each layout is inflated with attachToRoot false and then added, so the
     * container holds one step after each call.
     */
    private void inflateStep(int type) {
        stepContainer.removeAllViews();
        if (type == 1 || type == 2) {
            stepContainer.addView(LayoutInflater.from(itemView.getContext()).inflate(LayoutIds.vh_pc_tip_step_item, stepContainer, false));
            statusButton = holder.itemView.findViewById(ViewIds.bt_coupon);
            progressView = holder.itemView.findViewById(ViewIds.pc_tip_view);
        } else {
            stepContainer.addView(LayoutInflater.from(itemView.getContext()).inflate(LayoutIds.vh_pc_tip_step_item_2, stepContainer, false));
            iconView = holder.itemView.findViewById(ViewIds.iv_get);
            label = holder.itemView.findViewById(ViewIds.tv_get);
        }
        tipText = holder.itemView.findViewById(ViewIds.tv_tip_content);
        couponValue = holder.itemView.findViewById(ViewIds.tv_coupon_value);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindData(ViewHolderHost host, RequestFactory factory, DataWrapper<GameBottomPCTipBean> wrapper, GameBottomPCTipBean item, List<Object> payloads) {
        // isStarted stays false and viewModel stays null unless the host context is a Fragment,
        // whose activity then supplies the shared H5GameViewModel.
        boolean isStarted = false;
        H5GameViewModel viewModel = null;
        if (host.getContext() instanceof Fragment) {
            viewModel = ViewModels.of(((Fragment) host.getContext()).getActivity()).get(H5GameViewModel.class);
            isStarted = viewModel.isStarted();
        }

        // Empty prize text selects the airtime step, whatever the play time.
        if (TextUtils.isEmpty(item.maxValuePrizeCurrency)) {
            inflateStep(4);
            bindAirtime(item);
        } else {
            // Adds the time of the running task to the saved play time; a start time of 0 or less
            // counts as no running task. For example, a playTime of 50000 plus a start 15000 ms
            // ago gives 65000, past the one-minute mark.
            long startTime = PCTaskManager.getInstance().getStartTime();
            long elapsed = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
            elapsedMillis = item.playTime + elapsed;

            // After a minute, the claim step is chosen if a session was started and the to-get
            // step otherwise. Under a minute, the playing step is shown and the session is marked
            // started, so a later bind past the minute picks the claim step.
            if (elapsedMillis >= 60000) {
                if (isStarted) {
                    inflateStep(2);
                    bindClaim(item);
                } else {
                    inflateStep(3);
                    bindToGet(item);
                }
            } else {
                inflateStep(1);
                bindPlaying(item);
                if (viewModel != null) {
                    viewModel.setStarted(true);
                }
            }
        }

        // Listeners are attached after inflation so that they reach the views of the current step
        // layout.
        bindClickListener(iconView, host, wrapper);
        bindClickListener(label, host, wrapper);
        bindClickListener(statusButton, host, wrapper);
        bindClickListener(itemView, host, wrapper);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost viewHolderHost, ViewContext viewContext, DataWrapper<GameBottomPCTipBean> wrapper, GameBottomPCTipBean gameBottomPCTipBean, EventBuilder builder) {
        super.onClick2(view, viewHolderHost, viewContext, wrapper, gameBottomPCTipBean, builder);

        // The tag set by the last bind method picks the action. The playing step closes the bottom
        // dialog when the click comes from H5GameBottomMoreFragment; every other step opens the
        // gifts page.
        if ("Play".equals(itemView.getTag())) {
            if (viewContext instanceof H5GameBottomMoreFragment) {
                ((H5GameBottomMoreFragment) viewContext).dismissDialog();
            }
        } else {
            // In a debug build with debugging enabled, the reporter stored under this extra key is
            // asked to show its page first. If that succeeds, the method returns before the click
            // event below is built; any exception falls through to the gifts route.
            if (DebugUtil.isDebugEnabled() && DebugUtil.isDebugBuild()) {
                FragmentActivity activity = ContextUtil.resolveActivity(viewContext);
                if (activity != null) {
                    try {
                        ActivityReporter reporter = (ActivityReporter) AppContext.requireParams().getExtra("key_GDPR_permission");
                        reporter.reportPage(activity, true, false, true);
                        return;
                    } catch (Exception e) {
                        // fall back to opening the gifts page
                    }
                }
            }
            // The route uses the app's own scheme with the authority sunbird/gifts.
            Uri uri = new Uri.Builder()
                    .scheme(AppContext.getScheme())
                    .authority("sunbird/gifts")
                    .build();
            new RouteRequest.Builder(viewContext).navigateToUri(uri);
        }

        // The click event carries the tag as its value, so each step is reported under its own
        // name.
        Object tag = itemView.getTag();
        if (tag != null) {
            builder
                    .setAction("Click")
                    .attachTo(viewHolderHost.getContext())
                    .getSubElement()
                    .setName("Reminder")
                    .setType("Banner")
                    .setIndex(3)
                    .setName("Reminder")
                    .setValue(tag.toString())
                    .setIndex(null)
                    .buildEvent();
        }
    }

    /**
     * Adds to the base class event the same Reminder banner sub-element that the click event uses,
     * but with bannerId as its value.
     */
    @Override
    protected EventBuilder createStatisticsEvent(ViewContext context, DataWrapper<GameBottomPCTipBean> wrapper, String eventType) {
        EventBuilder builder = super.createStatisticsEvent(context, wrapper, eventType);
        builder.getSubElement()
                .setName("Reminder")
                .setType("Banner")
                .setIndex(3)
                .setName("Reminder")
                .setValue(bannerId)
                .setIndex(null)
                .buildEvent();
        return builder;
    }
}
