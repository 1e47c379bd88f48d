/*
 * Draws a one-line text button whose colour can be split at a progress point. It stacks two
 * ClippedTextViews with the same text, each clipping its drawing to part of the width. Progress
 * runs from 0 to 10000. The foreground child draws the part right of the split, and the background
 * child, added later and so drawn above it, draws the part left of it. applyState picks the split,
 * colour pairs and text colours from the status and view style, then asks the TextSelector for a
 * label and sets it on both children when it changed.
 */
package net.calnevio.store.ahacomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Objects;

import font.FontLoader;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.thread.ThreadUtils;

/**
 * 一个简单的LinearProgress + 单View
 */
public class DownloadableView extends FrameLayout implements DownloadStateView {
    /**
     * Supplies the label for an AppState. It is called on every applyState.
     */
    interface TextSelector {
        String selectText(Context context, AppState appState);
    }

    /**
     * In this style the split follows the download progress. In the other style each child is
     * drawn either full width or not at all.
     */
    public static final int VIEW_STYLE_PROGRESS_VISIBLE = 1;
    public static final int VIEW_STYLE_PROGRESS_GONE = 0;
    private final int maxWidth;
    private final ClippedTextView foregroundView;
    private final ClippedTextView backgroundView;
    private TextSelector textSelector;
    private final int[][] colorGroups;
    private final int[] textColors;
    private final int viewStyle;


    /**
     * A TextView that draws only a horizontal band of its width, chosen by progress, and draws
     * nothing while progress is null.
     */
    private static class ClippedTextView extends AppCompatTextView {

        private final RectF clipRect = new RectF();
        private final int cornerRadius;
        /**
         * Uses the 0..10000 scale. It stays null until applyState first runs, so nothing is drawn
         * before then.
         */
        private Integer progress;
        /**
         * When true, the visible band runs from the split to the right edge instead of from the
         * left edge to the split.
         */
        private boolean reversed;
        private final GradientDrawable background;
        private int colorStart;
        private int colorEnd;
        /**
         * Makes the automatic radius be computed on the first measure only.
         */
        private boolean radiusApplied;
        private int appliedRadius;

        private ClippedTextView(Context context, int cornerRadius, int colorStart, int colorEnd, GradientDrawable gradientDrawable, int fontFamily) {
            super(context);
            this.cornerRadius = cornerRadius;
            this.colorStart = colorStart;
            this.colorEnd = colorEnd;
            this.background = gradientDrawable;
            // A positive radius is fixed here. Zero or less is replaced by half the height in
            // onMeasure.
            if (cornerRadius > 0) {
                gradientDrawable.setCornerRadius(cornerRadius);
                appliedRadius = cornerRadius;
            }
            // A font id of zero means no custom font is loaded.
            if (fontFamily != 0) {
                FontLoader.load(context, fontFamily, this, ThreadUtils.getExecutor());
            }
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
            setPadding(padding, 0, padding, 0);
            setBackground(gradientDrawable);
        }

        @Override
        public void draw(Canvas canvas) {
            Integer p = this.progress;
            if (p == null) {
                return;
            }
            int w = getMeasuredWidth();
            float endX;
            int val = p;
            // For example, width 200 and progress 2500 give endX 50, so a normal view shows 0..50
            // and a reversed one 50..200. Values at or above 10000 show the whole width, and zero
            // or below show nothing.
            if (val >= 10000) {
                endX = w;
            } else {
                endX = val <= 0 ? 0 : w * p / 10000f;
            }
            clipRect.left = reversed ? endX : 0;
            clipRect.top = getPaddingTop();
            clipRect.right = reversed ? w : endX;
            // The vertical clip excludes padding. The constructor sets top and bottom padding to
            // 0, so the full height is kept.
            clipRect.bottom = getMeasuredHeight() - getPaddingBottom();
            canvas.clipRect(clipRect);
            super.draw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!radiusApplied) {
                radiusApplied = true;
                if (cornerRadius <= 0) {
                    // For example, a measured height of 40 gives radius 20, a pill shape. Later
                    // height changes do not update it.
                    int radius = getMeasuredHeight() >> 1;
                    if (radius == appliedRadius) {
                        return;
                    }
                    background.setCornerRadius(radius);
                    appliedRadius = radius;
                }
            }
        }

        void setColors(@NonNull int[] colors) {
            // Reads two entries. The drawable is only updated when the pair differs from the
            // current one.
            if (colors[0] != this.colorStart || colors[1] != this.colorEnd) {
                this.colorStart = colors[0];
                this.colorEnd = colors[1];
                background.setColors(colors);
            }
        }
    }

    /**
     * @param colorGroups 长度要 >= 3, 索引0，位置1，位置2分别为：空闲时颜色，下载中颜色，完成时颜色。
     *                    In progress style, index 3 (the right part at status 20) is read too, so
     *                    the length must be >= 4.
     */
    public DownloadableView(@NonNull Context context, int[] textColors, float textSize, int minWidth, int maxWidth, int radius, @NonNull int[][] colorGroups, @NonNull TextSelector textSelector, int viewStyle, int fontFamily) {
        super(context);
        setMinimumWidth(minWidth);
        this.maxWidth = maxWidth;
        this.textSelector = textSelector;
        if (colorGroups.length < (viewStyle == VIEW_STYLE_PROGRESS_VISIBLE ? 4 : 3)) {
            throw new IllegalArgumentException("group length = " + colorGroups.length);
        }
        this.colorGroups = colorGroups;
        this.textColors = textColors;
        this.viewStyle = viewStyle;
        // Clips the children to this view's outline.
        setClipToOutline(true);

        // Foreground starts with the downloading pair and background with the completed pair. The
        // first applyState replaces whichever colours its case sets.
        int[] downloadingGroup = colorGroups[1];
        GradientDrawable fgBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, downloadingGroup);
        foregroundView = new ClippedTextView(context, radius, downloadingGroup[0], downloadingGroup[1], fgBg, fontFamily);
        foregroundView.reversed = true;
        foregroundView.setGravity(Gravity.CENTER);

        int[] statusGroup = colorGroups[2];
        GradientDrawable bgBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, statusGroup);
        backgroundView = new ClippedTextView(context, radius, statusGroup[0], statusGroup[1], bgBg, fontFamily);
        backgroundView.setGravity(Gravity.CENTER);
        if (textSize > 0) {
            foregroundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            backgroundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColors != null && textColors.length != 0) {
            // A colour of 0 in textColors[0] is treated as white.
            foregroundView.setTextColor(textColors[0] == 0 ? Color.WHITE : textColors[0]);
            backgroundView.setTextColor(textColors[0] == 0 ? Color.WHITE : textColors[0]);
        } else {
            foregroundView.setTextColor(Color.WHITE);
            backgroundView.setTextColor(Color.WHITE);
        }

        foregroundView.setMinimumWidth(minWidth);
        backgroundView.setMinimumWidth(minWidth);
        // The foreground is added first, so the background child draws on top wherever their bands
        // overlap.
        addView(foregroundView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backgroundView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Caps the offered width at maxWidth and keeps the parent's mode. For example, 500 px
        // offered with maxWidth 300 becomes 300.
        int newWidth = Math.min(maxWidth, measuredWidth);
        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, mode), heightMeasureSpec);
    }

    @Override
    public void updateData(Context context, AppState appState) {
        if (appState != null) {
            applyState(context, appState);
        }
    }

    private void applyState(Context context, AppState appState) {
        int status = appState.status;
        int progress = appState.progress;
        if (viewStyle == VIEW_STYLE_PROGRESS_VISIBLE) {
            // For statuses 4..50 both children split at the real progress. For example, status 20
            // at 2500 over width 200 shows group 1 on 0..50 and group 3 on 50..200.
            if (status > 3 && status <= 50) {
                backgroundView.progress = progress;
                foregroundView.progress = progress;
                if (status == 20) {
                    backgroundView.setColors(colorGroups[1]);
                    foregroundView.setColors(colorGroups[3]);
                    backgroundView.setTextColor(textColor(1));
                    foregroundView.setTextColor(textColor(1));
                } else {
                    backgroundView.setColors(colorGroups[0]);
                    foregroundView.setColors(colorGroups[0]);
                    backgroundView.setTextColor(textColor(0));
                    foregroundView.setTextColor(textColor(0));
                }
            } else {
                // For other statuses the background fills the full width in group 0, and the
                // foreground's reversed band is empty.
                backgroundView.progress = 10000;
                backgroundView.setColors(colorGroups[0]);
                backgroundView.setTextColor(textColor(0));
                foregroundView.progress = 10000;
                foregroundView.setColors(colorGroups[0]);
                foregroundView.setTextColor(textColor(0));
            }
        } else {
            // Without the progress style, status 20 shows only the background at full width in
            // group 1. Every other status shows only the foreground at full width in group 0. The
            // hidden child keeps its old colours.
            if (status == 20) {
                foregroundView.progress = 10000;
                backgroundView.progress = 10000;
                backgroundView.setColors(colorGroups[1]);
                backgroundView.setTextColor(textColor(0));
            } else {
                foregroundView.progress = 0;
                backgroundView.progress = 0;
                foregroundView.setColors(colorGroups[0]);
                foregroundView.setTextColor(textColor(0));
            }
        }
        // Both children get the same text, so the label looks continuous across the split.
        String newText = textSelector.selectText(context, appState);
        CharSequence currentText = backgroundView.getText();

        String currentTextStr = currentText == null ? null : currentText.toString();
        CharSequence currentFgText = foregroundView.getText();
        String currentFgTextStr = currentFgText == null ? null : currentFgText.toString();
        if (!Objects.equals(currentTextStr, newText)) {
            backgroundView.setText(newText);
            // Relayout is requested explicitly only when replacing non-empty text, e.g. going from
            // one label to another, not when the first label is set.
            if (!TextUtils.isEmpty(currentTextStr)) {
                backgroundView.requestLayout();
            }
        }
        if (!Objects.equals(currentFgTextStr, newText)) {
            foregroundView.setText(newText);
            if (!TextUtils.isEmpty(currentFgTextStr)) {
                foregroundView.requestLayout();
            }
        }
    }

    private int textColor(int index) {
        // Falls back to white when the array is null or shorter than index + 1.
        return textColors != null && index < textColors.length ? textColors[index] : Color.WHITE;
    }

    public void setTextSelector(TextSelector textSelector) {
        // Takes effect on the next updateData. The current text stays until then.
        this.textSelector = textSelector;
    }
}
