/*
 * Draws a ring progress indicator: a full circle stroked in the background color, then an arc
 * stroked in the progress color whose sweep is progress/maxProgress of 360 degrees, starting at
 * the top. Colors, radius, stroke width, progress and maximum come from XML attributes with
 * fallback values, and setProgress clamps the value and requests the redraw that onDraw uses.
 */
package net.calnevio.store.runtime.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import net.calnevio.store.util.DisplayUtils;

import common.app.base.Styleable;

public class CustomCircleProgressBar extends View {
    private int progressColor;
    private float radius;
    private int backgroundColor;
    private float progress;
    private float strokeWidth;
    private int maxProgress;
    private Paint paint;
    /**
     * Canvas angles run clockwise from the 3 o'clock position, so 270 puts the start of the arc at
     * 12 o'clock.
     */
    private float startAngle = 270;
    private RectF arcRect;
    private int style;

    /**
     * Delegates with defStyle 0, so no default style attribute is looked up.
     */
    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取进度值
     *
     * @return the progress
     */
    public synchronized float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view width gives both center coordinates, so the ring is centered only in a square
        // view; the height is not read here.
        int center = getWidth() / 2;
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(progressColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sweep is progress over maxProgress times 360: with progress 50 and maximum 100 the
            // float division gives 0.5, a 180 degree arc running clockwise from the top to the
            // bottom.
            canvas.drawArc(center - radius, center - radius, center + radius, center + radius, startAngle, progress / maxProgress * 360, false, paint);
        } else {
            // Older API levels lack the coordinate overload, so the bounds are built once into a
            // RectF and reused; it keeps the center and radius of the first draw.
            if (arcRect == null) {
                arcRect = new RectF(center - radius, center - radius, center + radius, center + radius);
            }
            canvas.drawArc(arcRect, startAngle, progress / maxProgress * 360, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {//match_parent , accurate
            contentWidth = widthSize;
        } else {
            // Without an exact size the view asks for the diameter plus one stroke width, because
            // half the stroke lies outside the radius on each side; with the default 49dp radius
            // and 10dp stroke that is 108dp.
            contentWidth = (int) (radius * 2 + strokeWidth);
        }
        int contentHeight;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {//match_parent , accurate
            contentHeight = heightSize;
        } else {
            contentHeight = (int) (radius * 2 + strokeWidth);
        }
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When an attribute is absent the defaults apply: radius 49dp, stroke 10dp, progress 50 of
        // 100. The TypedArray must be recycled once every value has been read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                Styleable.CustomCircleProgressBar, defStyle, 0);

        progressColor = typedArray.getColor(Styleable.CustomCircleProgressBar_progressColor, Color.parseColor("#22c007"));
        radius = typedArray.getDimension(Styleable.CustomCircleProgressBar_radius, DisplayUtils.dpToPx(getResources(), 49));
        backgroundColor = typedArray.getColor(Styleable.CustomCircleProgressBar_backgroundColor, Color.parseColor("#33FFFFFF"));
        strokeWidth = typedArray.getDimension(Styleable.CustomCircleProgressBar_strokeWidth, DisplayUtils.dpToPx(getResources(), 10));
        progress = typedArray.getFloat(Styleable.CustomCircleProgressBar_progress, 50);
        maxProgress = typedArray.getInt(Styleable.CustomCircleProgressBar_maxProgress, 100);
        style = typedArray.getInt(Styleable.CustomCircleProgressBar_style, 3);
        typedArray.recycle();
        paint = new Paint();
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress the progress to set
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        // Values above maxProgress are clamped: with maximum 100, setProgress(150) stores 100 and
        // draws a full ring.
        this.progress = progress > maxProgress ? maxProgress : progress;
        postInvalidate();
    }
}
