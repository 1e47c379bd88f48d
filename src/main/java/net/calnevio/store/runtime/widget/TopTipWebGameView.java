/*
 * Shows a tip bar over a web game, with a coupon badge and a close button that hides the whole
 * view. setCouponValue chooses one of two looks. A given value is shown in bold with its last
 * character in a smaller size. A null or empty value shows the word Airtime in a heavier face.
 * Each look sets its own text size, top margin and font, so switching looks replaces the other
 * look's settings.
 */
package net.calnevio.store.runtime.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import download.DimenRes;
import app.download.FontRes;
import download.IdRes;
import resources.LayoutIds;

import font.FontLoader;

import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtil;

public class TopTipWebGameView extends FrameLayout {

    private ImageView closeView;
    private TextView couponView;
    private TextView tipView;

    public TopTipWebGameView(Context context) {
        this(context, null);
    }

    public TopTipWebGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopTipWebGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(LayoutIds.layout_top_tip_web_game, this, false);

        addView(root);

        initViews(root);
    }

    private void initViews(View layout) {
        closeView = layout.findViewById(IdRes.iv_close);
        couponView = layout.findViewById(IdRes.tv_coupon_value);
        tipView = layout.findViewById(IdRes.tv_tip_content);
        // Hides this whole view, not just the close icon, and nothing in this class shows it
        // again.
        closeView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    private void showCouponValue(String couponValue) {
        couponView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        SpannableStringBuilder builder = new SpannableStringBuilder(couponValue);
        // The dimension is truncated to whole pixels, since AbsoluteSizeSpan with a single int
        // argument takes a pixel size.
        int suffixSize = (int) getResources().getDimension(DimenRes.toptip_game_coupon_suffix_size);
        // The span covers only the last character. For "50%", only the percent sign shrinks; a
        // one-character value shrinks entirely.
        builder.setSpan(new AbsoluteSizeSpan(suffixSize), builder.length() - 1, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        MarginLayoutParams params = (MarginLayoutParams) couponView.getLayoutParams();
        params.topMargin = DisplayUtil.dpToPx(2f);

        couponView.setText(builder);
        FontLoader.load(getContext(), FontRes.roboto_bold_700, couponView, ThreadUtils.getMainExecutor());
    }

    private void showAirtimeCoupon() {
        couponView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

        MarginLayoutParams params = (MarginLayoutParams) couponView.getLayoutParams();
        params.topMargin = DisplayUtil.dpToPx(4f);

        // Fixed text at 8sp with a 4dp top margin, compared with 11sp and 2dp when a value is
        // shown.
        couponView.setText("Airtime");
        FontLoader.load(getContext(), FontRes.roboto_black_900, couponView, ThreadUtils.getMainExecutor());
    }

    public void setCouponValue(String couponValue) {
        // if no value, show airtime coupon, else show the value with a smaller last character
        if (TextUtils.isEmpty(couponValue)) {
            showAirtimeCoupon();
        } else {
            showCouponValue(couponValue);
        }
    }
}
