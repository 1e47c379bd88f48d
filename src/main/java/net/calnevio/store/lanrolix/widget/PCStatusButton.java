/*
 * Renders a check-in action button that swaps among looks by status. Status 1 shows the go label
 * and status 2 the claim label. Status 4 shows a circular progress indicator, and 3 or 5 show a
 * fixed icon. Clickability and background change to match. The progress bar, label and icon are
 * created once and stacked in the centre; switching states only changes their visibility, text and
 * colours, never rebuilding views.
 */
package net.calnevio.store.lanrolix.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.context.AppContext;
import app.resources2.DrawableIds;
import app.resources2.FontResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.StringResourceIds;
import font.FontLoader;
import net.calnevio.store.lanrolix.view.CircleProgressBar;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtil;

/**
 * 用于签到流程的按钮
 */
public class PCStatusButton extends RelativeLayout {

    private CircleProgressBar progressBar;

    private ImageView icon;

    private TextView label;

    private int currentStatus = -1;

    public PCStatusButton(Context context) {
        this(context, null);
    }

    public PCStatusButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PCStatusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Children are added as progress bar, label, then icon, all centred. Until switchStatus is
     * first called, both the label and the icon are visible.
     */
    private void initViews() {
        progressBar = new CircleProgressBar(getContext());
        progressBar.setVisibility(GONE);

        label = new TextView(getContext());
        label.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);

        icon = new ImageView(getContext());

        // The progress bar and the icon share one 16dp square. The label wraps its text with 6dp
        // padding on each side.
        int size = DisplayUtil.dpToPx(16);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(progressBar, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(label, params);

        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

        int padding = DisplayUtil.dpToPx(6);
        label.setPadding(padding, 0, padding, 0);

        FontLoader.applyFont(AppContext.getApplication(), FontResourceIds.roboto_medium_500,
                label, ThreadUtils.getExecutor());

        params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(icon, params);

        // The icon is loaded once here; showDoneState only makes it visible.
        Glide.with(icon).load(ResourceIds2.pc_check_in_success_not_today).into(icon);
    }

    /**
     * showGoState and showClaimState overwrite the label from string resources, so custom text
     * must be set after switchStatus.
     */
    public void setButtonText(String text) {
        label.setText(text);
    }

    /**
     * Statuses 1 and 2 leave the button clickable, while 3, 4 and 5 make it unclickable. Any value
     * outside 1 to 5 leaves the button unchanged.
     */
    public void switchStatus(int status) {
        if (currentStatus == status) {
            return;
        }

        switch (status) {
            case 1: {
                setClickable(true);
                showGoState();
                break;
            }
            case 2: {
                setClickable(true);
                showClaimState();
                break;
            }
            case 3:
            case 5: {
                setClickable(false);
                showDoneState();
                break;
            }
            case 4: {
                setClickable(false);
                showLoadingState();
                break;
            }
        }
    }

    private void showGoState() {
        progressBar.setVisibility(GONE);
        icon.setVisibility(GONE);
        label.setVisibility(VISIBLE);

        label.setText(StringResourceIds.go);
        label.setTextColor(Color.parseColor("#000000"));
        setBackgroundResource(DrawableIds.shape_fill_ffcc00_r64);
    }

    private void showClaimState() {
        progressBar.setVisibility(GONE);
        icon.setVisibility(GONE);
        label.setVisibility(VISIBLE);

        label.setText(StringResourceIds.claim);
        label.setTextColor(Color.parseColor("#FFFFFF"));
        setBackgroundResource(DrawableIds.shape_fill_instant_button_primary_fill_r64);
    }

    /**
     * Loading keeps the claim background and shows the circular progress bar in place of the
     * label.
     */
    private void showLoadingState() {
        progressBar.setVisibility(VISIBLE);
        icon.setVisibility(GONE);
        label.setVisibility(GONE);

        label.setTextColor(Color.parseColor("#FFFFFF"));
        setBackgroundResource(DrawableIds.shape_fill_instant_button_primary_fill_r64);
    }

    /**
     * Done uses its own background and shows only the icon loaded in initViews.
     */
    private void showDoneState() {
        progressBar.setVisibility(GONE);
        icon.setVisibility(VISIBLE);
        label.setVisibility(GONE);

        label.setTextColor(Color.parseColor("#FFFFFF"));
        setBackgroundResource(DrawableIds.shape_fill_instant_fill6_r64);
    }
}
