/*
 * Draws a horizontal progress bar with a row of reward knots laid over it, each knot an inflated
 * item showing a title, an icon and either a description or a claim button. resetKnot turns the
 * knots' progress values into cumulative thresholds and sets the bar's maximum to 100 per knot
 * plus one extra 100-unit tail segment. setDurationProgress maps a raw value onto that scale
 * through computeSegmentPosition, so every knot gets an equal share of the bar whatever its own
 * size. When the raw value reaches a knot's running total, updateKnotStatuses moves that knot from
 * status 1 to 2 and rebinds its view, and changeKnotStatus lets callers set a status by knot id.
 * Child 0 is the ProgressBar, child 1 a plain View, and knot views follow from index
 * headerChildCount.
 */
package net.calnevio.store.lanrolix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.StringResourceIds;
import resources.ViewIds;
import net.calnevio.store.lanrolix.bean2.PCKnotBean;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.viewcomponent.ViewContext;

public class DurationTaskProgressBar extends ViewGroup {

    //  均分
    private final int maxValue = 100;
    //  初始最大进度
    private int maxProgress = 200;

    /**
     * The last scaled position applied to the bar, on the same 0 to (knots + 1) × 100 scale.
     * setDurationProgress does nothing when a new value maps to this same position. It starts at
     * 0, so a first call that maps to 0 leaves statuses and the bar untouched.
     */
    private int currentSegment;

    /**
     * Holders kept in the same order as the knot views. findKnotView searches this list by id.
     */
    private final List<KnotViewHolder> knotViews = new ArrayList<>();

    // 节点宽度
    private final int knotWidth;

    /**
     * Running sums of knot progress plus one tail entry one above the last sum. The constructor
     * sets them from the default knots, and each non-empty resetKnot replaces them.
     */
    private int[] knotThresholds;

    /**
     * The same bean objects the caller passed in. updateKnotStatuses and changeKnotStatus change
     * their status fields in place.
     */
    private List<PCKnotBean> knots;

    /**
     * The count of fixed leading children. Knot removal, layout and indexing all start after them.
     */
    private final int headerChildCount;

    /**
     * Handed to each KnotViewHolder when it is created, so setIContext must run before resetKnot
     * for the knots to receive it. The default knots built in the constructor get null.
     */
    private ViewContext iContext;

    public DurationTaskProgressBar(Context context) {
        this(context, null);
    }

    public DurationTaskProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DurationTaskProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // resetKnot forces every knot view to this width, and onLayout positions knots in steps of
        // it.
        knotWidth = DisplayUtil.dpToPx(88);

        // 初始化进度条
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Index 0 is relied on: setMaxProgress, onLayout and updateKnotStatuses all look for the
        // ProgressBar there.
        addView(progressBar, 0);

        View view = new View(context);
        addView(view, 1);
        headerChildCount = 2;

        //默认3个节点
        List<PCKnotBean> defaultKnots = new ArrayList<>();
        // Three placeholder knots of degree 2, each with progress 1800, give thresholds 1800,
        // 3600, 5400 and 5401 and a bar maximum of 400.
        for (int i = 0; i < 3; i++) {
            PCKnotBean knot = createKnot(2);
            defaultKnots.add(knot);
        }
        resetKnot(defaultKnots);

    }

    /**
     * Builds a placeholder knot with id -1 and status 1. Degree 0 gives progress 180, degree 1
     * gives 600 and anything else gives 1800. The description is formatted with progress / 60, for
     * example 30 for 1800.
     */
    private PCKnotBean createKnot(int degree) {
        PCKnotBean bean = new PCKnotBean();
        bean.id = -1;
        bean.title = String.format(getResources().getString(StringResourceIds.pc_duration_task_title), 300);
        bean.icon = ResourcesCompat.getDrawable(getResources(),
                ResourceIds2.activity_icon, null);
        if (degree == 0) {
            bean.progress = 3 * 60;
        } else if (degree == 1) {
            bean.progress = 10 * 60;
        } else {
            bean.progress = 30 * 60;
        }
        bean.desc = String.format(getResources().getString(StringResourceIds.pc_duration_task_desc), bean.progress / 60 );
        bean.status = 1;
        return bean;
    }

    /**
     * Keeps the field that computeSegmentPosition uses as its cap in step with the bar's own max.
     */
    private void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        View childAt = getChildAt(0);
        if (childAt instanceof ProgressBar) {
            ((ProgressBar) childAt).setMax(maxProgress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this view from the specs, then the children are measured with the
        // same parent specs. onLayout later gives knots knotWidth and the full height regardless
        // of their measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        // 重新布局节点
        if (getChildCount() > 0) {
            // 默认第一个子view是进度条
            View childAt = getChildAt(0);
            if (childAt instanceof ProgressBar) {
                ProgressBar progressBar = (ProgressBar) childAt;
                // The bar is 20 pixels tall, centred on the view's vertical midpoint, and spans
                // the full width.
                int height = measuredHeight / 2;
                progressBar.layout(0, height - 10, measuredWidth, height + 10);
            }
        }
        int childCount = getChildCount() - headerChildCount;
        if (childCount > 0) {
            // Only knot views are counted, not the header children. One knot is centred, and two
            // knots are centred as a pair by starting half of two knot widths left of the middle.
            if (childCount < 3) {
                if (childCount == 1) {
                    // 居中
                    View childAt = getChildAt(headerChildCount);
                    int left = (measuredWidth - knotWidth) / 2;
                    childAt.layout(left, 0, left + knotWidth, measuredHeight);
                } else {
                    // 两个节点居中排列
                    for (int i = headerChildCount; i < getChildCount(); i++) {
                        int dp88 = knotWidth;
                        int left = (measuredWidth - dp88 * 2) / 2;
                        left = left + (i - headerChildCount) * dp88;
                        View childAt = getChildAt(i);
                        childAt.layout(left, 0, left + knotWidth, measuredHeight);
                    }
                }
            } else {
                // 均分线布局
                for (int i = headerChildCount; i < getChildCount(); i++) {
                    int dp88 = knotWidth;
                    // For three or more knots the starting offset always assumes three. Knots are
                    // therefore centred when there are exactly three, and any further ones
                    // continue to the right in knotWidth steps. Example: a width of 1080 and a
                    // knotWidth of 264 give lefts of 144, 408 and 672.
                    int left = (measuredWidth - dp88 * 3) / 2;
                    left = left + (i - headerChildCount) * dp88;
                    View childAt = getChildAt(i);
                    childAt.layout(left, 0, left + knotWidth, measuredHeight);
                }
            }
        }
    }


    /**
     * 重置节点
     */
    public void resetKnot(List<PCKnotBean> knots) {
        // Previous knot views are removed first, so even a null or empty list clears the row.
        int childCount = getChildCount();
        if (childCount > headerChildCount) {
            //先移除旧的布局
            removeViews(headerChildCount, childCount - headerChildCount);
        }

        // For a null or empty list only the views are removed; maxProgress, knotThresholds and
        // knotViews keep their previous values.
        this.knots = knots;
        if (knots == null || knots.isEmpty()) {
            invalidate();
            return;
        }

        // The bar's max becomes (knots + 1) × 100, for example 400 for three knots. There is one
        // threshold per knot plus a tail entry.
        knotViews.clear();
        //设置最大进度
        setMaxProgress((knots.size() + 1) * maxValue);
        //每个节点的累计进度阈值
        int[] knotThresholds = new int[knots.size() + 1];

        // The thresholds are running sums. Knots with progress 180, 600 and 1800 give 180, 780 and
        // 2580, and the tail entry becomes 2581.
        int progress = 0;
        for (int i = 0; i < knots.size(); i++) {
            PCKnotBean knot = knots.get(i);
            // Each holder keeps the knot's id for findKnotView. Knots that share an id, such as
            // the -1 placeholders, all resolve to the first matching holder.
            KnotViewHolder knotViewHolder = new KnotViewHolder(getContext(), iContext, knot.id, this);
            // Inflating with a parent and attachToRoot false gives the view layout params, so
            // their width can be set here before addView.
            View knotView = knotViewHolder.getItemView();
            //  布局空间再此控制
            knotView.getLayoutParams().width = knotWidth;

            progress += knot.progress;
            knotThresholds[i] = progress;
            knotViewHolder.bind(knot);
            addView(knotView);
            knotViews.add(knotViewHolder);
        }

        // 添加最后一个节点之后的一段
        knotThresholds[knots.size()] = knotThresholds[knots.size() - 1] + 1;

        this.knotThresholds = knotThresholds;
        invalidate();
    }

    public void setIContext(ViewContext iContext) {
        this.iContext = iContext;
    }

    /**
     * 设置DurationTask进度
     */
    public void setDurationProgress(int pgValue) {
        // Negative input becomes 0, and anything above the tail entry is capped at it.
        pgValue = Math.max(pgValue, 0);
        int[] knotThresholds = this.knotThresholds;
        if (knotThresholds == null || knotThresholds.length == 0) {
            return;
        }
        //当前设置进度的最大值的不允许超过额外加的一段的
        int maxKey = knotThresholds[knotThresholds.length - 1];
        if (pgValue > maxKey) {
            pgValue = maxKey;
        }
        // Example with three knots of 1800: a value of 2700 falls in the second segment and maps
        // to 100 + 900 × 100 / 1800 = 150.
        int currentPgValue = computeSegmentPosition(pgValue, knotThresholds);
        if (currentPgValue == currentSegment) {
            //  当前进度段偏移量一致时不刷新
            return;
        }
        currentSegment = currentPgValue;
        // Receives both values: the raw value is compared against the knots' running sums, and the
        // scaled value is applied to the bar.
        updateKnotStatuses(pgValue, currentPgValue);
        invalidate();
    }

    /**
     * Only the first knot with a matching id is considered, and only its status is copied from
     * model. Its view is rebound only when the status actually differs. model must not be null.
     */
    public void changeKnotStatus(PCKnotBean model) {
        if (knots == null || knots.isEmpty()) {
            return;
        }

        for (PCKnotBean knot : knots) {
            if (knot.id == model.id) {
                if (knot.status != model.status) {
                    knot.status = model.status;
                    refreshKnot(knot);
                }
                return;
            }
        }
    }

    /**
     * Looks up the holder by knot id and rebinds it. A knot with no holder is ignored.
     */
    private void refreshKnot(PCKnotBean knot) {
        // 获取对应的ViewHolder并刷新显示
        KnotViewHolder viewHolder = findKnotView(knot.id);
        if (viewHolder != null) {
            viewHolder.bind(knot);
            invalidate();
        }
    }

    /**
     * Walks the knots in order, keeping a running sum of their progress. Each status-1 knot whose
     * sum is at or below currentProgress becomes 2 and is rebound. The walk stops at the first
     * status-1 knot not yet reached. Knots in other statuses are skipped but still add to the sum.
     * Finally the bar is set to progressValue.
     */
    private void updateKnotStatuses(int currentProgress, int progressValue) {
        //  1 未达标  2 未领取  3 已领取  4 领取loading
        if (knots == null || knots.isEmpty()) {
            return;
        }
        int total = 0;

        for (PCKnotBean knot : knots) {
            total = (int) (total + knot.progress);
            if (knot.status != 1) {
                continue;
            }
            if (currentProgress < total) {
                break;
            }
            knot.status = 2;
            refreshKnot(knot);
        }

        if (getChildCount() > 0) {
            // 默认第一个子view是进度条
            View childAt = getChildAt(0);
            if (childAt instanceof ProgressBar) {
                ProgressBar progressBar = (ProgressBar) childAt;
                progressBar.setProgress(progressValue);
            }
        }
    }

    /**
     * 计算当前值的段内进度
     */
    private int computeSegmentPosition(int currentValue, int[] knotValues) {
        // Finds the first threshold at or above currentValue and interpolates inside that segment,
        // where segment i spans i × 100 to (i + 1) × 100. Each segment's width, knotValue -
        // lastValue, is a divisor, so every knot's progress must be positive. Example with
        // thresholds 1800, 3600, 5400 and 5401: 900 gives 50 and 5400 gives 300.
        int n = knotValues.length;
        int lastValue = 0;
        int progress = -1;
        for (int i = 0; i < n; i++) {
            int knotValue = knotValues[i];
            if (currentValue <= knotValue) {
                progress = (i * maxValue) + (currentValue - lastValue) * maxValue / (knotValue - lastValue);
                break;
            }
            lastValue = knotValue;
        }
        // The loop leaves -1 only when currentValue is above every threshold, and this check
        // replaces that with maxProgress. Reaching the tail entry also yields maxProgress, for
        // example 5401 gives 400.
        if (currentValue >= knotValues[knotValues.length - 1]) {
            //  大于最大阀值时返回最大进度
            progress = maxProgress;
        }
        return progress;
    }

    private KnotViewHolder findKnotView(int id) {
        for (KnotViewHolder knotView : knotViews) {
            if (knotView != null && knotView.knotId == id) {
                return knotView;
            }
        }
        return null;
    }

    /**
     * Owns one inflated knot item and redraws it from a PCKnotBean. knotId is fixed at creation
     * and is how the progress bar finds the holder again.
     */
    private static class KnotViewHolder {

        private final View itemView;
        private final Context context;
        private final int knotId;
        private final ViewContext viewContext;

        public KnotViewHolder(Context context, ViewContext viewContext, int id, ViewGroup parent) {
            this.context = context;
            this.viewContext = viewContext;
            this.knotId = id;
            itemView = inflateItemView(parent);
        }

        private View inflateItemView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated against the progress bar without attaching, so resetKnot decides when the
            // view is added.
            return inflater.inflate(ResourceIds.item_knot, parent, false);
        }

        /**
         * Statuses 2, 3 and 4 hide the description and show the button with a fixed label. Any
         * other status sets the description text and hides the button. The icon may be a Drawable,
         * a resource id, or a String loaded with Glide. Any other type leaves the previous image.
         */
        public void bind(PCKnotBean knot) {
            if (knot == null) {
                return;
            }
            TextView titleTv = itemView.findViewById(ViewIds.tv_title);
            TextView descTV = itemView.findViewById(ViewIds.tv_desc);
            ImageView iconImg = itemView.findViewById(ViewIds.iv_icon);
            TextView claimBtn = itemView.findViewById(ViewIds.claim_btn);
            titleTv.setText(knot.title);
            switch (knot.status) {
                case 2:
                    descTV.setVisibility(View.GONE);
                    claimBtn.setVisibility(View.VISIBLE);
                    claimBtn.setText("领取奖励");
                    break;
                case 3:
                    descTV.setVisibility(View.GONE);
                    claimBtn.setVisibility(View.VISIBLE);
                    claimBtn.setText("已领取");
                    break;
                case 4:
                    descTV.setVisibility(View.GONE);
                    claimBtn.setVisibility(View.VISIBLE);
                    claimBtn.setText("loading");
                    break;
                default:
                    descTV.setText(knot.desc);
                    claimBtn.setVisibility(View.GONE);
                    break;
            }
            if (knot.icon instanceof Drawable) {
                iconImg.setImageDrawable((Drawable) knot.icon);
            } else if (knot.icon instanceof Integer) {
                iconImg.setImageResource((Integer) knot.icon);
            } else if (knot.icon instanceof String) {
                Glide.with(context).load((String) knot.icon).into(iconImg);
            }
            // The empty hook is called last, after all standard fields are bound.
            onBindExtra(viewContext, itemView, knot);
        }

        protected void onBindExtra(ViewContext context, View itemView, PCKnotBean knot) {
        }

        public View getItemView() {
            return itemView;
        }
    }
}
