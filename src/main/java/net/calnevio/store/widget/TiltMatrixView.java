/*
 * Lays out a grid of image cells in which one large cell spans itemScale by itemScale small cells,
 * then draws the grid rotated about an anchor point and shifted. Styled attributes set the first
 * rotation, anchor, grid size, gap, scale and corner radius; setters change them later. onMeasure
 * derives cell sizes from the measured width, and setData attaches cached ImageViews and starts a
 * Glide load per cell. onLayout walks the cells in index order through nextCellPosition, carrying
 * a running row and column. Positions are cumulative, so cells are placed from index zero upward
 * in one pass.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Objects;

import resources.StyleableIds;
import net.calnevio.store.R;

public class TiltMatrixView extends ViewGroup {

    //传进来的数据
    private float degree;
    private Anchor anchor; //视图锚点，决定倾斜的重心
    /**
     * Side length of the big cell, counted in small cells; the constructor and setItemScale keep
     * it at least 1.
     */
    private int itemScale;
    /**
     * Number of lines; together with horizontalSmallItemSize it sets the cell count in
     * getRealSize, but not the cell size.
     */
    private int verticalSmallItemSize;
    private int horizontalSmallItemSize; //真正的排列是 行列反过来，因为此宫格视图为横向排列的，所以方便一点
    /**
     * Fraction of the measured width that the grid fills; it shrinks the cells in updateItemSize
     * and sets the shift in onDraw.
     */
    private float realMatrixScale;
    /**
     * Gap between cells, in pixels.
     */
    private int interval;
    private int roundedCornerValue;

    //视图自身的宽和高
    private int viewWidth;
    /**
     * Measured size, set in onMeasure and read by onDraw for the pivot and the shift.
     */
    private int viewHeight;
    //小元素的宽度
    private int itemSize;
    //大元素的宽度
    private int bigItemSize;
    //规则
    private final ArrayList<CellRule> cellRules = new ArrayList<>();
    /**
     * The one CellPosition that every nextCellPosition call returns; callers copy its row and
     * column out before the next call overwrites them.
     */
    private CellPosition reusableCell;

    /**
     * Only stored and returned through setDataManager and getTiltMatrixManager; nothing in this
     * view reads it.
     */
    private ConfigFactory dataManager;
    /**
     * The caller's list, kept by reference; cell i shows entry i.
     */
    private ArrayList<ConfigFactory.ResponseListener> itemDatas;
    /**
     * ImageViews created on demand and kept for reuse; the list only grows, and setData attaches
     * the ones not yet in the view.
     */
    private ArrayList<ImageView> itemViews;

    /**
     * Built once from the constructor's corner radius and shared by every Glide request.
     */
    private final RoundedCorners roundedCorners;
    public TiltMatrixView(Context context) {
        this(context, null);
    }

    public TiltMatrixView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The int cast rounds toward zero, so 10dp at density 2.625 gives 26px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    public TiltMatrixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their index in the styleable array. Defaults are: rotation 0,
        // CENTER anchor, big-cell scale 1, gap and corner radius 10dp, 4 by 4 cells, and matrix
        // scale 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TiltMatrixView, defStyleAttr, 0);
        degree = typedArray.getFloat(1, 0);
        // An integer with no matching Anchor gives null, which matches no branch in onDraw and
        // leaves the pivot at (0, 0).
        anchor = Anchor.fromValue(typedArray.getInt(0, Anchor.CENTER.value));
        itemScale = typedArray.getInt(4, 1);
        if (itemScale < 1){
            itemScale = 1;
        }
        interval = (int) typedArray.getDimension(3, dpToPx(10));
        horizontalSmallItemSize = typedArray.getInt(2, 4);
        verticalSmallItemSize = typedArray.getInt(7, 4);
        realMatrixScale = typedArray.getFloat(5, 1f);
        roundedCornerValue = (int) typedArray.getDimension(6, dpToPx(10));
        typedArray.recycle();

        // onLayout matches each rule's row against the layout column and its column against the
        // layout row. EMPTY gives the cell zero height and GONE gives it zero width; in a 4 by 4
        // grid, (3, 0) flattens the first cell of the fourth line.
        cellRules.add(new CellRule(0,4, CellRule.GONE));
        cellRules.add(new CellRule(3,0, CellRule.EMPTY));

        roundedCorners = new RoundedCorners(roundedCornerValue);
        // A ViewGroup skips onDraw unless told otherwise, and onDraw tilts the grid.
        setWillNotDraw(false);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //向上偏移一点
        canvas.translate(0f, dpToPx(-15));
        // The framework runs dispatchDraw after onDraw on the same canvas, so the children are
        // drawn with the translations and rotation set here.
        float pivotX = 0, pivotY = 0;
        if (anchor == Anchor.CENTER) {
            pivotX = viewWidth / 2f;
            pivotY = viewHeight / 2f;
        } else if (anchor == Anchor.LEFT_TOP) {
            pivotX = 0f;
            pivotY = 0f;
        } else if (anchor == Anchor.LEFT_BOTTOM) {
            pivotX = 0f;
            pivotY = viewHeight;
        } else if (anchor == Anchor.RIGHT_TOP) {
            pivotX = viewWidth;
            pivotY = 0f;
        } else if (anchor == Anchor.RIGHT_BOTTOM) {
            pivotX = viewWidth;
            pivotY = viewHeight;
        }
        // The rotation is in degrees about the anchor corner or the centre of the measured view.
        // The translate that follows acts in the rotated frame: with scale 0.8 on a 1000 by 800
        // view, the grid moves 200 and 160 pixels along the rotated axes.
        canvas.rotate(degree, pivotX, pivotY);
        //缩放后的偏移
        canvas.translate(viewWidth * (1f - realMatrixScale), viewHeight * (1f - realMatrixScale));
    }

    /**
     * Loads entry index into a cell view; it does nothing for views that are not ImageViews, or
     * before setData has supplied a list. Only the big cell gets new layout params here,
     * bigItemSize square; onMeasure later sets every child's params to itemSize, and onLayout
     * places each child by explicit bounds.
     */
    private void loadItemImage(boolean bigItem, View view, int index) {
        if (view instanceof ImageView) {
            ImageView itemView = (ImageView) view;

            int bind_single_size = itemSize;

            if (bigItem) {
                bind_single_size = bigItemSize;
                ViewGroup.LayoutParams layoutParams = new LayoutParams(bind_single_size, bind_single_size);
                itemView.setLayoutParams(layoutParams);

            }
            if (itemDatas != null) {
                //list内容尾了
                if (index < itemDatas.size()) {
                    ConfigFactory.ResponseListener itemData = itemDatas.get(index);
                    // Glide is bound to this view, and override requests a square image of the
                    // cell's size.
                    Glide.with(this)
                            .load(itemData.getImageUrl())
                            .apply(buildRequestOptions(bind_single_size))
                            .into(itemView);

                } else {
                    //显示默认的占位图
                    Glide.with(this)
                            .load("")
                            .apply(buildRequestOptions(bind_single_size))
                            .into(itemView);
                }
            }
        }

    }

    /**
     * All grid slots, minus the slots the big cell covers, plus one for the big cell itself; 4 by
     * 4 at scale 2 gives 16 - 4 + 1 = 13.
     */
    private int getRealSize() {
        return horizontalSmallItemSize * verticalSmallItemSize - itemScale * itemScale + 1;
    }

    private int getBigIconStartRowAndColumn() {
        return 1;
    }

    /**
     * Last line and last position the big cell covers; at scale 2 that is 2.
     */
    private int getBigIconEndRowAndColumn() {
        return getBigIconStartRowAndColumn() + itemScale - 1;
    }

    /**
     * Cells in the big cell's first line, counting the big cell as one; 4 wide at scale 2 gives 3.
     * Each later line the big cell covers holds one fewer, here 2.
     */
    private int getBigIconRowSize() {
        return horizontalSmallItemSize - itemScale + 1;
    }



    /**
     * Steps from the previous cell's row and column to cell index. Here column counts lines and
     * row counts cells within a line; the first line takes row = index at column 0. Each later
     * index either moves one row to the right or starts a new line at row 0. New lines start at
     * index horizontalSmallItemSize, after the big cell's first line, after each further line it
     * covers, and after each full line below it. At 4 wide and scale 2, breaks fall at 4, 7 and 9,
     * so the 13 cells form lines of 4, 3, 2 and 4.
     */
    private CellPosition nextCellPosition(int index, int bigIconStartRowAndColumn, int bigIconEndRowAndColumn,
                                          int bigIconRowSize, int column, int row) {
        if (index - horizontalSmallItemSize >= 0) {
            int index_offset = bigIconStartRowAndColumn * horizontalSmallItemSize;
            int index_add_offset = index_offset + bigIconRowSize;
            int column_minus_1 = bigIconRowSize - 1;
            // While the big cell starts at 1, the second test repeats the first, since
            // index_offset then equals horizontalSmallItemSize.
            if (index - horizontalSmallItemSize == 0 || index - index_offset == 0 ||
                    (column == bigIconStartRowAndColumn && index - index_add_offset == 0) ||
                    ((column <= bigIconEndRowAndColumn) && index - (index_add_offset + column_minus_1 * (column - bigIconStartRowAndColumn)) == 0) ||
                    (column > bigIconEndRowAndColumn && index - (index_add_offset + column_minus_1 * (bigIconEndRowAndColumn - bigIconStartRowAndColumn) + (column - bigIconEndRowAndColumn) * horizontalSmallItemSize) == 0)) {
                row = 0;
                column++;
            } else {
                row++;
            }
        } else {
            //第一列直接按下标排列
            row = index;
        }
        if(reusableCell == null){
            reusableCell = new CellPosition();
        }else{
            reusableCell.reset();
        }
        reusableCell.row = row;
        reusableCell.column = column;
        return reusableCell;
    }

    /**
     * A new RequestOptions on each call: rounded corners, a square override of imageSize,
     * automatic disk caching, and the placeholder drawable shown while loading.
     */
    private RequestOptions buildRequestOptions(int imageSize) {
        return RequestOptions.bitmapTransform(roundedCorners)
                .override(imageSize)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.layer_item_place_holder_18dp);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int parentRight, int parentBottom) {
        // left and top arrive as this view's bounds but serve as running cursors. Index 0 is
        // always row 0, column 0, which resets both to 0, and each later branch adds to the
        // previous cell's left or top; the loop must therefore run in index order.
        int realSize = getRealSize();
        int bigIconSizeStart = getBigIconStartRowAndColumn();
        int bigIconSizeEnd = getBigIconEndRowAndColumn();
        int bigIconRowSize = getBigIconRowSize();
        int right, bottom;
        int row = 0, column = 0;

        for (int i = 0; i < realSize; i++) {
            View view = getChildAt(i);
            CellPosition cellPosition = nextCellPosition(i, bigIconSizeStart, bigIconSizeEnd, bigIconRowSize, column, row);
            row = cellPosition.row;
            column = cellPosition.column;
            // The big cell's left is fixed at one small cell plus a gap. Its width and height span
            // itemScale cells plus the gaps between them: itemSize 227, gap 30 and scale 2 give
            // 454 + 30 = 484.
            if (column == bigIconSizeStart && row == bigIconSizeStart) {
                //大元素不需要摆放单元格的行和列，粗暴设置
                left = itemSize + interval;
                right = left + bigItemSize + interval * (itemScale - 1);
                bottom = top + bigItemSize + interval * (itemScale - 1);
            } else if (column == bigIconSizeStart && row == (bigIconSizeStart + 1)) {
                //紧跟大元素之后的元素
                left += (bigItemSize + interval * (itemScale - 1) + interval);
                // On the big cell's first line, the next cell moves right past the big cell's full
                // width and one gap.
                top += 0;
                right = left + itemSize;
                bottom = top + itemSize;

            } else if ((column > bigIconSizeStart) && column <= bigIconSizeEnd && row == bigIconSizeStart) {
                //紧跟大元素之后的元素
                left += (bigItemSize + interval * (itemScale - 1) + interval + itemSize + interval);
                // On the other lines the big cell covers, row 1 is the first cell after it, so
                // left moves from the line's first cell past the big cell: 0 + 454 + 30 + 30 + 227
                // + 30 = 771 with the numbers above.
                top += 0;
                right = left + itemSize;
                bottom = top + itemSize;
            } else if (row == 0 && column != 0) {
                //第一行
                left = 0;
                // Starts a new line, back at the left edge and one cell plus a gap lower.
                top += itemSize + interval;
                right = 0 + itemSize;
                bottom = top + itemSize;
            } else if (column == 0 && row != 0) {
                //每一列的第一个
                left += (itemSize + interval);
                // Within the first line, each cell moves one cell plus a gap to the right, at top
                // 0.
                top = 0;
                right = left + itemSize;
                bottom = 0 + itemSize;
            } else if (column == 0 && row == 0) {
                left = 0;
                top = 0;
                right = 0 + itemSize;
                bottom = 0 + itemSize;
            } else {
                //常规需要计算偏移的地方
                left += (itemSize + interval);
                top += 0;
                right = left + itemSize;
                bottom = top + itemSize;
            }

            // The first rule that matches flattens the bounds; setting bottom = top or right =
            // left leaves the child laid out with zero height or width, but still attached.
            for (CellRule cellRule : cellRules) {
                if (column != cellRule.row || row != cellRule.column) {
                    continue;
                }
                if (cellRule.type == CellRule.EMPTY) {
                    bottom = top;
                } else if (cellRule.type == CellRule.GONE) {
                    right = left;
                }
                break;
            }

            // When there are fewer children than cells, as before setData, the extra cells are not
            // placed.
            if (view != null) {
                view.layout(left, top, right, bottom);
            }
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this view from the specs; children are not measured here, and
        // onLayout sets their bounds directly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Cell sizes depend on the width just measured, so they are updated before the loop below.
        updateItemSize();
        int realSize = getRealSize();

        int bind_single_size = itemSize;

        // The cache grows to the current cell count here, but only setData attaches the new views.
        if(itemViews == null){
            itemViews = new ArrayList<>(realSize);
        }
        while(itemViews.size() < realSize){
            ImageView imageTocacheView = new ImageView(getContext());
            itemViews.add(imageTocacheView);
        }

        // Every child, the big cell included, gets square params of itemSize.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(bind_single_size, bind_single_size);
            } else {
                layoutParams.height = bind_single_size;
                layoutParams.width = bind_single_size;
            }
            child.setLayoutParams(layoutParams);
        }

    }

    private void updateItemSize() {
        //根据宽度计算需要摆放的单元格宽度
        int horizontalWidth = (int) (viewWidth * realMatrixScale - (horizontalSmallItemSize - 1) * interval);
        // Width 1000, scale 1 and gap 30 leave 1000 - 3 * 30 = 910 pixels, so itemSize is 227
        // after integer division and bigItemSize is 454 at scale 2.
        itemSize = horizontalWidth / horizontalSmallItemSize;
        bigItemSize = itemSize * itemScale;
    }

    //设置锚点，用于旋转
    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
        invalidate();
    }

    /**
     * Throws NullPointerException for a null list. Each cached view not yet attached is added in
     * cache order, so child i is taken as cell i. The same nextCellPosition walk as in onLayout
     * finds the big cell, so its image is requested at bigItemSize.
     */
    public void setData(ArrayList<ConfigFactory.ResponseListener> itemDatas) {
        this.itemDatas = itemDatas;
        Objects.requireNonNull(this.itemDatas, "itemDatas can't empty");

        int realSize = getRealSize();
        int bigIconSizeStart = getBigIconStartRowAndColumn();
        int bigIconSizeEnd = getBigIconEndRowAndColumn();
        int bigIconRowSize = getBigIconRowSize();

        //来个视图缓存
        if(itemViews == null){
            itemViews = new ArrayList<>(realSize);
        }
        while(itemViews.size() < realSize){
            ImageView imageTocacheView = new ImageView(getContext());
            itemViews.add(imageTocacheView);
        }

        int row = 0, column = 0;
        for (int i = 0; i < realSize; i++) {
            ImageView view = itemViews.get(i);
            //动态填充内容
            if (itemDatas != null && view.getParent() == null) {
                addView(view);
            }
            View child = getChildAt(i);

            CellPosition cellPosition = nextCellPosition(i, bigIconSizeStart, bigIconSizeEnd, bigIconRowSize, column, row);
            row = cellPosition.row;
            column = cellPosition.column;

            boolean bigItem = false;
            if (column == bigIconSizeStart && row == bigIconSizeStart) {
                //大图标
                bigItem = true;
            }
            loadItemImage(bigItem, child, i);
        }
        invalidate();
    }

    /**
     * Empties the caller's own list, since setData kept the reference, and then drops it; attached
     * views and loaded images stay until the next setData.
     */
    public void clearData() {
        if (this.itemDatas != null) {
            this.itemDatas.clear();
            this.itemDatas = null;
        }
    }

    public void setDataManager(ConfigFactory dataManager) {
        this.dataManager = dataManager;
    }

    public ConfigFactory getTiltMatrixManager() {
        return this.dataManager;
    }

    private static class CellPosition {
        public int row;
        public int column;

        public void reset(){
            row = 0;
            column = 0;
        }
    }

    /**
     * Flags one cell for flattening in onLayout; the constructor always replaces the field default
     * EMPTY.
     */
    private static class CellRule {
        public static final int EMPTY = 1;
        public static final int GONE = 2;
        public CellRule(int row, int column, int type) {
            this.row = row;
            this.column = column;
            this.type = type;
        }

        public int type = EMPTY;
        public int row;
        public int column;
    }


    /**
     * Pivot choices for the rotation; value is the integer stored in the styled attribute.
     */
    private enum Anchor {
        CENTER(0), LEFT_TOP(1), RIGHT_TOP(2), RIGHT_BOTTOM(3), LEFT_BOTTOM(4);
        private final int value;

        Anchor(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the five constants; returns null when none has the value.
         */
        public static Anchor fromValue(int value) {
            Anchor[] anchorList = Anchor.values();
            for (Anchor anchor : anchorList) {
                if (anchor.value == value) {
                    return anchor;
                }
            }
            return null;
        }
    }


    /**
     * Only drawing depends on the angle, so a redraw is requested without a new layout.
     */
    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    /**
     * Same lower bound as the constructor. Sizes change on the measure and layout this requests.
     */
    public void setItemScale(int itemScale) {
        if(itemScale < 1){
            itemScale = 1;
        }
        this.itemScale = itemScale;
        requestLayout();
        invalidate();
    }

    /**
     * Changes the cell count through getRealSize; attached views and loaded images follow only at
     * the next setData.
     */
    public void setVerticalSmallItemSize(int verticalSmallItemSize) {
        this.verticalSmallItemSize = verticalSmallItemSize;
        requestLayout();
        invalidate();
    }

    public void setHorizontalSmallItemSize(int horizontalSmallItemSize) {
        this.horizontalSmallItemSize = horizontalSmallItemSize;
        requestLayout();
        invalidate();
    }

    /**
     * Affects both the cell width at the next measure and the shift in onDraw.
     */
    public void setRealMatrixScale(float realMatrixScale) {
        this.realMatrixScale = realMatrixScale;
        requestLayout();
        invalidate();
    }

    public void setInterval(int interval) {
        this.interval = interval;
        requestLayout();
        invalidate();
    }

    public void setRoundedCornerValue(int roundedCornerValue) {
        this.roundedCornerValue = roundedCornerValue;
        invalidate();
    }
}
