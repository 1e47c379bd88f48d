/*
 * A bottom-navigation tab view that draws either a lone icon or an icon stacked over a one-line
 * label, centred in its bounds, with an optional red badge pinned to the icon's top corner. The
 * constructor picks the mode from nameRes. When nameRes is zero, the icon is sized from srcSize
 * and comes from a resource or a URL. Otherwise the icon is 24dp, and it and the label copy the
 * parent's drawable state. changeRedPoint adds the badge on first use and restyles it through
 * updateRedPointView, sharing one cached red background, and onLayout places children from the
 * sizes onMeasure gives them.
 */
package net.calnevio.store.widget.moduleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import font.FontLoader;

import app.image.RequestFactory;

import java.util.Objects;

import net.calnevio.store.R;
import net.calnevio.store.bean.TabOperationInfo;
import net.calnevio.store.thread.ThreadUtils;

/**
 * 首页底部Tab控件
 */
public class MainItemBottomLayout extends ViewGroup {

    public static final int IMAGE_LEVEL_1 = 1;
    public static final int IMAGE_LEVEL_2 = 2;
    public final Class<? extends Fragment> fragmentClz;
    public TabOperationInfo tabOperationInfo;
    public final String name;
    private final AppCompatImageView imageView;
    private final AppCompatTextView textView;
    /**
     * Gap in pixels between icon and label, counted into onLayout's vertical centring sum.
     */
    private final int spacing;
    public final Integer selectedBgColorRes;
    /**
     * Last value given to changeRedPoint, compared there to skip repeated updates; null means no
     * badge is showing.
     */
    private Integer redPointCount;
    /**
     * Created on the first non-null badge value and kept as a child afterwards; hiding uses GONE
     * rather than removal.
     */
    private AppCompatTextView redPointView;
    private GradientDrawable redPointBackground;

    public MainItemBottomLayout(RequestFactory requestFactory, Context context,
                                Class<? extends Fragment> fragmentClz,
                                String name, @StringRes int nameRes,
                                @DrawableRes int drawableRes,
                                Integer selectedBgColorRes, int[] srcSize, String url, int placeHolder) {
        super(context);
        this.fragmentClz = fragmentClz;
        this.name = name;
        this.selectedBgColorRes = selectedBgColorRes;
        // Zero selects icon-only mode, leaving textView null, which onLayout and getTextView
        // callers must allow for; this branch reads srcSize[0] as width and srcSize[1] as height,
        // so the array needs two entries.
        if (nameRes == 0) {
            imageView = createIconView(requestFactory, context, drawableRes, srcSize[0],srcSize[1], url, placeHolder);
            textView = null;
            addView(imageView);
        } else {
            imageView = createLevelImageView(context, drawableRes);
            textView = createTextView(context, nameRes);
            addView(imageView);
            addView(textView);
        }
        spacing = getResources().getDimensionPixelSize(R.dimen.dp2);
    }

    /**
     * A positive count gives a pill at least 12dp wide and 12dp tall with 6dp corners, so its ends
     * are round, showing the number; zero or less gives a plain 8dp dot with 4dp corners and no
     * text. For example 5 shows "5", 100 and 150 show "99+".
     */
    private void updateRedPointView(AppCompatTextView view, int RedCount) {
        GradientDrawable bg = getRedPointBg();

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The params object set in createRedPointView is changed in place, so the view must
        // already carry params.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        float corner;
        if (RedCount > 0) {
            int redPointSizeSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
            int redPointPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
            view.setMinWidth(redPointSizeSide);
            view.setPaddingRelative(redPointPadding, 0, redPointPadding, 0);
            view.setIncludeFontPadding(false);

            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = redPointSizeSide;
            corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
            if (RedCount >= 100) {
                view.setText("99+");
            } else {
                view.setText(String.valueOf(RedCount));
            }
        } else {
            int redPointSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
            view.setMinWidth(0);
            view.setPaddingRelative(0, 0, 0, 0);
            view.setIncludeFontPadding(true);

            lp.width = redPointSize;
            lp.height = redPointSize;
            corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
            view.setText(null);
        }

        // The radius is written to the one shared background, so each call restyles it for the
        // current mode.
        bg.setCornerRadius(corner);
        view.setBackground(bg);
    }

    /**
     * A null or zero drawableRes loads url through requestFactory with the placeholder; any
     * exception is swallowed, leaving an empty image view of the given size.
     */
    private AppCompatImageView createIconView(RequestFactory requestFactory, Context context, Integer drawableRes,
                                              int imageWidth, int imageHeight, String url, int placeHolder) {
        AppCompatImageView imageView = new AppCompatImageView(context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageWidth, imageHeight);
        imageView.setLayoutParams(layoutParams);

        if (drawableRes == null || drawableRes == 0) {
            try {

                requestFactory
                        .loadWithPlaceholder(placeHolder)
                        .loadUrl(url)
                        .into(imageView);

            } catch (Exception e) {
                // 加载失败时忽略
            }
        } else {
            imageView.setImageResource(drawableRes);
        }
        return imageView;
    }

    private AppCompatImageView createLevelImageView(Context context, @DrawableRes int drawableRes) {
        AppCompatImageView imageView = new AppCompatImageView(context);
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageSize, imageSize);
        imageView.setLayoutParams(layoutParams);

        //将父容器的状态传递给子View
        imageView.setDuplicateParentStateEnabled(true);
        imageView.setImageResource(drawableRes);
        return imageView;
    }

    /**
     * Starts as an 8dp square; updateRedPointView resizes it for each count before it is shown.
     */
    private AppCompatTextView createRedPointView(final Context context) {
        AppCompatTextView redPoint = new AppCompatTextView(context);
        int redPointSize = getResources().getDimensionPixelSize(R.dimen.dp_8);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(redPointSize, redPointSize);
        redPoint.setLayoutParams(layoutParams);
        redPoint.setGravity(Gravity.CENTER);
        // Opaque white 11dp text, centred on the red background.
        redPoint.setTextColor(0xFFFFFFFF);
        redPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        return redPoint;
    }

    private AppCompatTextView createTextView(Context context, @StringRes int nameRes) {
        AppCompatTextView textView = new AppCompatTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(nameRes);
        FontLoader.applyFont(context, R.font.roboto_medium_500, textView, ThreadUtils.executor());
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        //将父容器的状态传递给子View
        textView.setDuplicateParentStateEnabled(true);
        // The unit-less overload treats 10 as sp.
        textView.setTextSize(10);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Because duplicate parent state is on, this colour list follows the tab's selected and
        // pressed state.
        textView.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_main_bottom_tab));
        return textView;
    }

    /**
     * Builds one solid red drawable lazily and reuses it for every badge update.
     */
    private GradientDrawable getRedPointBg() {
        if (redPointBackground == null) {
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(0xffff0000);
            redPointBackground = bgDrawable;
        }
        return redPointBackground;
    }

    /**
     * 修改图片的level
     *
     * @param level 图片level
     */
    public void changeImageLevel(int level) {
        imageView.setImageLevel(level);
    }

    /**
     * Returns false when value equals the stored one, so calling twice with 0 restyles only once;
     * a null value with no badge yet also returns false.
     */
    public boolean changeRedPoint(Integer value) {
        if (Objects.equals(redPointCount, value)) {
            return false;
        }
        redPointCount = value;
        if (value == null){
            if (redPointView == null){
                return false;
            }
            redPointView.setVisibility(GONE);
        }else {
            if (redPointView == null) {
                redPointView = createRedPointView(getContext());
                // Added after icon and label, so it is drawn above them.
                addView(redPointView);
            }
            updateRedPointView(redPointView,value);
            redPointView.setVisibility(VISIBLE);
        }
        return true;
    }

    /**
     * @return 当前图片的level
     **/
    public int getCurrentImageLevel() {
        // Reads the level from the icon's current drawable, so the icon must have a drawable set.
        return imageView.getDrawable().getLevel();
    }

    /**
     * @return tab图标
     */
    public AppCompatImageView getImageView() {
        return imageView;
    }

    /**
     * @return tab图标文字
     */
    public AppCompatTextView getTextView() {
        return textView;
    }

    /**
     * True only after a non-null changeRedPoint value that has not since been cleared with null.
     */
    public boolean isShowRed() {
        return redPointView != null && redPointView.getVisibility() == VISIBLE;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: height 56, no padding, icon 24, label 14, spacing 2 gives topMargin
        // (56-24-14-2)>>1 = 8, so the icon spans 8..32 and the label 34..48.
        int width = r - l;
        int imageViewHeight = imageView.getMeasuredHeight();
        //最终的高度要减去上下边距
        int finalHeight = b - t - getPaddingTop() - getPaddingBottom();
        int textViewWidth;
        int textViewHeight;
        //这里顶部间距 = 底部边距
        //TextView和ImageView的高度+间距 + 间距 = 所有高度
        int topMargin;
        int bottomMargin;
        if (textView == null) {
            topMargin = (finalHeight - imageViewHeight) >> 1;
            textViewWidth = 0;
            textViewHeight = 0;
        } else {
            // Holds half the label width, since the label is placed symmetrically about the
            // centre.
            textViewWidth = textView.getMeasuredWidth() >> 1;
            textViewHeight = textView.getMeasuredHeight();
            topMargin = (finalHeight - imageViewHeight - textViewHeight - spacing) >> 1;
        }
        // Clamped so content taller than the space starts at the top padding instead of above it.
        topMargin = Math.max(0, topMargin);
        bottomMargin = topMargin;

        topMargin += getPaddingTop();
        // Turns the margin into the y coordinate of the label's bottom edge, measured from this
        // view's top.
        bottomMargin = b - t - getPaddingBottom() - bottomMargin;
        // From here width is the horizontal centre line shared by icon and label.
        width >>= 1;
        int imageHalfWidth = imageView.getMeasuredWidth() >> 1;
        //开始绘制图片
        imageView.layout(width - imageHalfWidth, topMargin, width + imageHalfWidth, topMargin + imageViewHeight);

        if (textView != null) {
            //开始绘制文字
            textView.layout(width - textViewWidth, bottomMargin - textViewHeight, width + textViewWidth, bottomMargin);
        }
        if (redPointView != null && redPointView.getVisibility() != GONE) {
            //右上角的绘制方式
            int viewWidth = redPointView.getMeasuredWidth();
            int imageViewLeft;
            int imageViewRight;
            // In RTL the badge's left edge meets the icon's left edge and it grows rightward; in
            // LTR its right edge meets the icon's right edge; both cases align with the icon's
            // top.
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                imageViewLeft = width - imageHalfWidth;
                imageViewRight = imageViewLeft + viewWidth;
            } else {
                imageViewRight = width + imageHalfWidth;
                imageViewLeft = imageViewRight - viewWidth;
            }
            redPointView.layout(imageViewLeft, topMargin, imageViewRight, topMargin + redPointView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs; this view's size then comes from the
        // default View measurement, not from its children.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only stores the value; nothing here redraws the tab.
     */
    public void setTabOperationInfo(TabOperationInfo tabOperationInfo) {
        this.tabOperationInfo = tabOperationInfo;
    }
}
