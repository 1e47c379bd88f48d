/*
 * Renders one prize row in the big-turntable reward list and handles taps on its buttons. bindData
 * picks the layout by data.type: 3 shows the action button labelled view or edit, 2 shows it as
 * expired, used or to be used, and 1 shows the VIP code panel with its own button. A single enable
 * flag then sets the background and clickability of both buttons and decides whether click
 * listeners are attached. onClick2 acts only inside BigTurnTableActivity: it logs a Click event,
 * then hands the reward to the activity or, for type 1, copies the code and tries its deeplink and
 * then its download link.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.bridge.UtilBridge;
import app.context.AppContext;
import app.event.EventBuilder;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.bean.BIgTurntableRewardContent;
import net.calnevio.store.bean.BIgTurntableRewardContentObject;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.view.activity.BigTurnTableActivity;
import net.calnevio.store.viewcomponent.ViewContext;
import app.feed.registry.ViewHolderHost;
import androidx.core.content.ContextCompat;

public class BigTurntableRewardHolder extends BaseItemBinder<BIgTurntableRewardContent> {
    private final ImageView iconView;
    private final AppCompatTextView titleView;
    private final AppCompatTextView validUntilView;
    private final AppCompatTextView actionButton;

    private final LinearLayout vipCodeLayout;
    private final AppCompatTextView vipCodeView;
    private final AppCompatTextView vipButton;
    private final AppCompatTextView vipDescView;


    public BigTurntableRewardHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.title);
        validUntilView = itemView.findViewById(R.id.valid_until);
        actionButton = itemView.findViewById(R.id.bt);

        vipCodeLayout = itemView.findViewById(R.id.ll_vip_code);
        vipCodeView = itemView.findViewById(R.id.tv_vip_code);
        vipButton = itemView.findViewById(R.id.bt_vip);
        vipDescView = itemView.findViewById(R.id.tv_vip_desc);
    }

    /**
     * Used only for type 3 rewards, both for the button label and for whether the address may
     * still be edited. bindData's local isExpired flag compares against validTime with no grace
     * period.
     */
    public static boolean isExpired(long time) {
        long millis = System.currentTimeMillis();
        // two days (in milliseconds) after the given time
        return millis > time + 172800000L;
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory factory,
                            DataWrapper<BIgTurntableRewardContent> wrapper,
                            BIgTurntableRewardContent data, List<Object> payloads) {
        titleView.setText(data.name);
        String formatDate = DateUtil.formatDate("yyyy.MM.dd", data.validTime);
        // No margin here; types 2 and 1 use this flag, while type 3 uses the static isExpired with
        // its two-day grace period.
        boolean isExpired = System.currentTimeMillis() > data.validTime;
        validUntilView.setText(String.format(AppContext.requireParams().application.getString(R.string.valid_until), formatDate));
        // Starts true, so rows of type 3, or of any type not matched below, end with enabled,
        // clickable buttons.
        boolean enable = true;


        try {
            // Any exception from the image request is swallowed, so a failed icon load does not
            // stop the rest of the row from binding.
            factory.loadWithPlaceholder(8).loadUrl(data.icon).into(iconView);
        } catch(Exception e) {

        }
        if (data.type == 3) {
            //地址
            vipCodeLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            // Example: with validTime at 10:00 on a Monday, the button reads edit until 10:00 on
            // Wednesday and view after that. It stays enabled either way, and onClick2 passes edit
            // as false once the grace period has passed.
            if (isExpired(data.validTime)) {
                actionButton.setText(R.string.view);
            } else {
                actionButton.setText(R.string.edit);
            }
        } else if (data.type == 2) {
            //话费

            vipCodeLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);

            // Expiry is checked before status, so an expired reward reads expired even if it was
            // used. Statuses 1 and 2 both count as used.
            if (isExpired) {
                actionButton.setText(R.string.expired);
                enable = false;
            } else if (data.status == 1 || data.status == 2) {
                actionButton.setText(R.string.used);
                enable = false;
            } else {
                actionButton.setText(R.string.to_bo_used);
                enable = true;
            }
        } else if (data.type == 1) {
            //VIP
            vipCodeLayout.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);

            BIgTurntableRewardContentObject prizeInfo = data.prizeInfo;
            // Without prizeInfo, the code and description views keep whatever text an earlier bind
            // left in them.
            if (prizeInfo != null) {
                vipCodeView.setText(prizeInfo.code);
                vipDescView.setText(prizeInfo.desc);
            }

            if (isExpired) {
                vipButton.setText(R.string.expired);
                enable = false;
            } else {
                vipButton.setText(R.string.to_bo_used);
                enable = true;
            }
        }
        // The same drawable and clickable state go to both buttons, whichever one this type makes
        // visible.
        Drawable drawable;
        if (enable) {
            drawable = ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_click_bg);
        } else {
            drawable = ContextCompat.getDrawable(AppContext.getApplication(), R.drawable.big_turntable_click_no_bg);
        }
        actionButton.setBackground(drawable);
        actionButton.setClickable(enable);

        vipButton.setBackground(drawable);
        vipButton.setClickable(enable);

        if (enable) {
            bindClickListener(actionButton, host, wrapper);
            bindClickListener(vipButton, host, wrapper);
        }
     }

    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext context,
                            DataWrapper<BIgTurntableRewardContent> wrapper,
                            BIgTurntableRewardContent data, EventBuilder event) {
        super.onClick2(view, host, context, wrapper, data, event);
        // A host that is not BigTurnTableActivity ends the tap here, after the super call and
        // before the Click event is built.
        FragmentActivity hostActivity = ActivityUtils.getActivity(host.getContext());
        if(!(hostActivity instanceof  BigTurnTableActivity)) {
           return;
        }

        event.setAction("Click").attachTo(host.getContext()).buildEvent();
        BigTurnTableActivity bigTurnTableActivity = (BigTurnTableActivity) hostActivity;
        if (data.type == 3) {
            //地址
            boolean edit = !isExpired(data.validTime);//没过期才能编辑
            bigTurnTableActivity.showAddress(data.toAddressBean(edit));
        } else if (data.type == 2) {
            //话费
            bigTurnTableActivity.showPhoneCharges(data.toPhoneCharges());

        } else if(data.type == 1) {
            //礼品码
            BIgTurntableRewardContentObject prizeInfo = data.prizeInfo;
            if (prizeInfo == null) {
                return;
            }
            String code = prizeInfo.code;
            if (code == null) {
                return;
            }
            // The code is copied before any link is tried, so it reaches the clipboard even when
            // neither link opens.
            UtilBridge.copyToClipboard(bigTurnTableActivity, "label", code);

            String deeplink = prizeInfo.deeplink;
            // The deeplink goes first; the download link is tried only when openLink reports that
            // the deeplink could not be started.
            if (!TextUtils.isEmpty(deeplink) || !TextUtils.isEmpty(prizeInfo.downloadLink)) {
                if(!openLink(deeplink) ) {
                    openLink(prizeInfo.downloadLink);
                }
            }


        }
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set. Returns
     * true only when resolveActivity finds a handler and startActivity returns. No handler, or any
     * exception while parsing or starting, gives false.
     */
    public boolean openLink(String url) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName component = intent.resolveActivity(
                    AppContext.getApplication().getPackageManager());
            if (null != component) {
                AppContext.getApplication().startActivity(intent);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
