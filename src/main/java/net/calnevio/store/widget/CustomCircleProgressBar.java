/*
 * Draws a ring-shaped progress indicator: a full circle in the background colour, then an arc in
 * the progress colour whose sweep is progress/max of 360 degrees, starting at the angle ArcStart
 * gives for startSide. The constructor reads every setting once from styled attributes. onMeasure
 * sizes the view to the ring when it is not given an exact size. setProgress clamps the value and
 * posts a redraw, so it can be called from a non-UI thread.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import net.calnevio.store.R;
import net.calnevio.store.util.DisplayUtils;

public class CustomCircleProgressBar extends View{
    private float radius;//圆环半径
    private int progressColor;//完成进度的颜色
    private float strokeWidth;//描边宽度
    private int backgroundColor;//背景色
    private int max;//最大进度
    private float progress;//当前进度
    private int startSide;//起始边，默认从3开始

    private Paint paint;//画笔

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获得我们所定义的自定义样式属性
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, net.calnevio.store.WidgetRes.Styleable.CustomCircleProgressBar,
                        defStyleAttr, 0);
        // Values are read by index into the styleable array, each with a default for when the
        // attribute is absent: radius 49dp, stroke 10dp, progress 50 of max 100, and start side 3,
        // which ArcStart maps to BOTTOM (90 degrees).
        progressColor = a.getColor(3, ContextCompat.getColor(getContext(),R.color.progress_outside));
        radius = a.getDimension(4, DisplayUtils.dpToPx(getContext(), 49.0F));
        backgroundColor = a.getColor(1, ContextCompat.getColor(getContext(),R.color.white_80));
        strokeWidth = a.getDimension(8, DisplayUtils.dpToPx(getContext(), 10.0F));
        progress = a.getFloat(5, 50);
        max = a.getInt(2, 100);
        startSide= a.getInt(0,3);
        // The TypedArray must be recycled only after all reads, because it must not be read once
        // recycled.
        a.recycle();
        // One Paint serves both the background ring and the progress arc; onDraw sets the colour
        // before each shape.
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The same value is used as both the x and the y centre, and it is derived from the width
        // alone.
        int center = getWidth() / 2;//控件中心点

        //背景白环
        //画笔颜色
        paint.setColor(backgroundColor);
        //描边
        paint.setStyle(Paint.Style.STROKE);
        //背景白环宽度
        paint.setStrokeWidth(strokeWidth);
        //启用抗锯齿
        paint.setAntiAlias(true);
        //画背景白环
        canvas.drawCircle(center, center, radius, paint);

        //画完成进度
        paint.setColor(progressColor);

        // The arc's bounding square uses the same centre and radius as the background circle, so
        // the arc lies exactly on the ring; with center 59 and radius 49 the square is (10, 10,
        // 108, 108).
        @SuppressWarnings("SuspiciousNameCombination")
        RectF rectF = new RectF(center - radius, center - radius, center + radius, center + radius);
        //参数一 包裹弧形的矩形。参数二 弧形的起始角度
        //参数三 扫过的角度，正值表示顺时针（圆弧长度），负值表示逆时针
        //参数四true当前封口，false不封口
        //画完成的进度
        canvas.drawArc
                (rectF, ArcStart.angleOf(startSide), progress / max * 360, false, paint);

    }
    /**
     * Maps the integer start-side attribute to a drawArc start angle, where 0 degrees points to 3
     * o'clock and angles grow clockwise: LEFT 180, TOP 270, RIGHT 0, BOTTOM 90.
     */
    enum ArcStart{
        LEFT(0,180),
        TOP(1,270),
        RIGHT(2,0),
        BOTTOM(3,90);
        private final int index;
        private final float angle;
        ArcStart(int index, float angle) {
            this.index = index;
            this.angle = angle;
        }

        public float getAngle() {
            return angle;
        }

        public boolean matchesIndex(int index){
            return this.index==index;
        }
        /**
         * Linear scan over the four constants; an index that matches none falls back to RIGHT,
         * which is 0 degrees.
         */
        public static ArcStart fromIndex(int index){
            for (ArcStart e : ArcStart.values()) {
                if(e.matchesIndex(index)){
                    return e;
                }
            }
            return RIGHT;
        }
        public static float angleOf(int index){
            ArcStart e = fromIndex(index);
            if(e == null){
                return 0;
            }
            return e.getAngle();
        }
    }

    /**
     * 该函数不能忽略,解决warp_content属性无效
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightLength;
        int heightSize;
        int widthLength;
        //宽度
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact size (wrap_content or unspecified), each side becomes the diameter plus
        // one stroke width, because the stroke is centred on the radius and sticks out by half its
        // width on each side: radius 49 and stroke 10 give 108.
        if (specModeW == MeasureSpec.EXACTLY) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            widthSize = (int) (radius * 2 + strokeWidth);
        }

        //高度
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        if (specModeH == MeasureSpec.EXACTLY)// match_parent , accurate
        {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            heightSize = (int) (radius * 2 + strokeWidth);
        }
        widthLength = widthSize;
        heightLength = heightSize;
        setMeasuredDimension(widthLength, heightLength);
    }

    public synchronized float getProgress() {
        return progress;
    }

    /***
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {//小于0时，抛出异常
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        // Values above max are clamped: with max 100, setProgress(130) stores 100. postInvalidate,
        // unlike invalidate, may be called from a non-UI thread.
        this.progress = progress > max ? max : progress;
        postInvalidate();//刷新控件
    }
}
