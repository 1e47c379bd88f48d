/*
 * Draws a vertical stack of horizontal bars, one per BarItem, each followed by a percentage label,
 * and mirrors them for right-to-left layouts. setHoBarData works out every item's label and its
 * ratio to the largest value off the UI thread. It then posts the list into barItems, requests
 * layout and redraws. onMeasure sets the height from the item count, bar thickness and spacing.
 * onDraw scales each bar against the width left after padding and the widest label. Style values
 * and paints are fixed in the constructor; only barItems and labelWidth change later.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import common.app.base.Styleable;
import net.calnevio.store.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBarView extends View {

    // 条形颜色
    private final int[] barColors;

    // 标签颜色
    private final int labelColor;
    // 标签文本大小
    private final float labelTextSize;
    // 标签基线位置
    private final int labelBaseline;

    // 空条形颜色
    private final int emptyBarColor;
    // bar间距
    private final int barSpacing;
    // bar厚度
    private final int barThickness;
    // 零值条形的长度
    private final int zeroBarLength;

    /**
     * 最大值标签的宽度
     */
    private int labelWidth;

    /**
     * 条形图画笔
     */
    private Paint barPaint;

    /**
     * 标签画笔
     */
    private Paint labelPaint;

    /**
     * 条形图数据
     */
    private ArrayList<BarItem> barItems = new ArrayList<>();

    public HorizontalBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When the attributes are absent, thickness, spacing and zero-bar length default to 0
        // pixels and the label size to 24 pixels.
        final TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.HorizontalBarView, defStyleAttr, 0);
        labelColor = ta.getColor(4, Color.BLACK);
        labelTextSize = ta.getDimension(5, 24.0F);
        barSpacing = ta.getDimensionPixelSize(1, 0);
        barThickness = ta.getDimensionPixelSize(0, 0);
        emptyBarColor = ta.getColor(2, Color.TRANSPARENT);
        zeroBarLength = ta.getDimensionPixelSize(3, 0);
        ta.recycle();

        barColors = new int[]{Color.parseColor("#FF9ACE6A"),
                Color.parseColor("#FFFFEB3B"),
                Color.parseColor("#FFFFBB50"),
                Color.parseColor("#FFFF8A65"),
                Color.parseColor("#FFFF8A65")};

        // This must run before the metrics read below, because labelPaint, with its text size, is
        // created here.
        initPaints();

        final Paint.FontMetricsInt fmi = labelPaint.getFontMetricsInt();
        // Centres the label text vertically in a bar: with thickness 40, top -30 and bottom 8, the
        // baseline is 20 - 19 + 30 = 31 pixels below the bar's top.
        labelBaseline = barThickness / 2 - (fmi.bottom - fmi.top) / 2 - fmi.top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureContentHeight();
        // The parent's height spec is ignored and the content height is always imposed exactly,
        // while the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 进行高度计算
     *
     * @return 内容高度
     */
    private int measureContentHeight() {
        int height = getPaddingTop() + getPaddingBottom();
        int itemSize = barItems.size();
        if (itemSize > 0) {
            // Example: 3 items, thickness 20, spacing 10 and no padding give 3*20 + 2*10 = 80.
            height += itemSize * barThickness
                    + (itemSize - 1) * barSpacing;
        }
        return height;
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        barPaint = new Paint();
        // 抗锯齿
        barPaint.setAntiAlias(true);
        // 填充
        barPaint.setStyle(Paint.Style.FILL);
        // 线头的样式
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        labelPaint = new Paint();
        // 抗锯齿
        labelPaint.setAntiAlias(true);
        // 填充
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(labelColor);
        // 线头的样式
        labelPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (barItems.isEmpty()) {
            return;
        }

        final int layoutDirection = getLayoutDirection();
        final boolean isLtr = layoutDirection == LAYOUT_DIRECTION_LTR;
        final int viewWidth = getMeasuredWidth();
        // Room for the widest label is reserved, so a bar with ratio 1 still leaves labelWidth
        // pixels for its label.
        final int barMaxLength = viewWidth - getPaddingStart() - getPaddingEnd() - labelWidth;


        int barStartHorizontal;
        if (isLtr) {
            barStartHorizontal = getPaddingStart();
        } else {
            barStartHorizontal = viewWidth - getPaddingStart();
        }
        int barStartVertical = getPaddingTop();

        final int barColorsLength = this.barColors.length;

        for (int index = 0; index < barItems.size(); index++) {

            float barEndHorizontal;

            int barItemColor;

            final BarItem barItem = barItems.get(index);
            // Zero values, including negatives that setHoBarData clamped, draw a fixed-length bar
            // in the empty colour instead of a scaled one.
            if (barItem.value == 0) {

                barItemColor = emptyBarColor;
                barEndHorizontal = zeroBarLength;
            } else {
                // Colours are picked by position, so non-zero bars from the sixth one on are
                // transparent.
                barItemColor = (index < barColorsLength) ? barColors[index] : Color.TRANSPARENT;
                // Example: values 30 and 60 give ratios 0.5 and 1.0; with barMaxLength 400 the
                // bars are 200 and 400 pixels long.
                barEndHorizontal = barMaxLength * barItem.ratio;
            }

            barPaint.setColor(barItemColor);

            final float barStopHorizontal;

            if (isLtr) {
                barStopHorizontal = barStartHorizontal + barEndHorizontal;
            } else {
                barStopHorizontal = barStartHorizontal - barEndHorizontal;
            }

            // 绘制条形图

            final int barStartVerticalPlus = barStartVertical + barThickness;
            if (isLtr) {
                canvas.drawRect(barStartHorizontal, barStartVertical, barStopHorizontal, barStartVerticalPlus, barPaint);
            } else {
                // drawRect takes left before right, so the two ends swap when the bar grows
                // leftwards.
                canvas.drawRect(barStopHorizontal, barStartVertical, barStartHorizontal, barStartVerticalPlus, barPaint);
            }

            // 绘制条标签
            final int labelBaselineVertical = barStartVertical + labelBaseline;

            final float labelBaselineHorizontal;
            // The label starts a padding-end gap past the bar's end; in right-to-left layouts it
            // also moves left by its own width, so it ends before the bar.
            if (layoutDirection == LAYOUT_DIRECTION_LTR) {
                labelBaselineHorizontal = barStopHorizontal + getPaddingEnd();
            } else {
                labelBaselineHorizontal = barStopHorizontal - (labelPaint.measureText(barItem.label) + getPaddingEnd());
            }
            canvas.drawText(barItem.label, labelBaselineHorizontal, labelBaselineVertical, labelPaint);

            // 调整位置
            barStartVertical = barStartVerticalPlus + barSpacing;
        }
    }

    /**
     * 将条形图返回数据进行数据处理
     *
     * @param barItemList 条形图返回数据
     */
    public void setHoBarData(List<BarItem> barItemList) {
        // Work runs on a ThreadUtils pool thread. The bars are swapped in, measured again and redrawn
        // on the UI thread, where onDraw reads them.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // An empty list sets labelWidth to 0 and still posts, which clears the bars.
                if (barItemList.size() > 0) {
                    // 获取最大的值
                    int maxValue;
                    BarItem barItem = barItemList.get(0);
                    maxValue = barItem.value;
                    // Finds the largest raw value before clamping; on ties the earliest item is
                    // kept, and its label later sizes labelWidth.
                    for (BarItem item :
                            barItemList) {
                        int value = item.value;
                        if (value > maxValue) {
                            maxValue = value;
                            barItem = item;
                        }
                    }
                    final float ratio = maxValue;
                    // 计算每个条形的标签和比例
                    for (BarItem barItem2 : barItemList) {
                        // Negatives are clamped in the caller's own objects, which the view then
                        // keeps.
                        if (barItem2.value < 0) {
                            barItem2.value = 0;
                        }

                        barItem2.label = barItem2.value + "%";

                        barItem2.ratio = barItem2.value / ratio;
                    }
                    labelWidth = (int) (labelPaint.measureText(barItem.label) + getPaddingEnd());
                } else {
                    labelWidth = 0;
                }

                // barItems is changed only here on the UI thread, via post, where onDraw and
                // onMeasure read it.
                post(() -> {
                    barItems.clear();
                    barItems.addAll(barItemList);
                    // Layout is requested because the height depends on the item count; invalidate
                    // redraws with the new ratios.
                    requestLayout();
                    invalidate();
                });
            }
        });
    }

    /**
     * Holds one bar's input value plus the ratio and label that setHoBarData derives from it.
     */
    public static class BarItem {

        /**
         * value 用于确定数值
         */
        public int value;

        /**
         * 值占最大权值的比例
         */
        private float ratio;

        /**
         * label 用于显示
         */
        private String label;

    }
}
