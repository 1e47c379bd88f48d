/*
 * Draws a diagonal gradient band whose left edge leans by the configured angle, plus an optional
 * solid triangle that fills the corner left of that edge. setColors supplies the gradient colours
 * and drops the cached shader, setColor sets a solid colour and turns the triangle on, and
 * setAngle changes the lean. Each setter invalidates and returns this for chaining. onDraw derives
 * the band from tan(angle) and the view size, draws it under a horizontal skew, then draws the
 * triangle without a shader.
 */
package net.calnevio.store.runtime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {
    private LinearGradient gradient;
    private int gradientWidth;
    private int gradientHeight;
    private boolean pathEnabled;
    private int[] colors;
    private int angle = 13;
    private Path path;
    private float[] gradientPositions;
    private final Matrix skewMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The gradient is cached per size and rebuilt when setColors is called. New positions at the
     * same width and height keep the old shader.
     */
    private LinearGradient getGradient(int width, int height, int[] colors, float[] positions) {
        if (gradient == null || this.gradientWidth != width || this.gradientHeight != height) {
            gradient = new LinearGradient(
                    positions[0], positions[1], positions[2], positions[3],
                    colors, null,
                    Shader.TileMode.CLAMP
            );
            this.gradientWidth = width;
            this.gradientHeight = height;
        }
        return gradient;
    }

    /**
     * Also creates the path that onDraw reuses; every constructor reaches this through the
     * four-argument one.
     */
    private void setupPaint(Paint paint) {
        paint.setColor(Color.BLACK);
        this.path = new Path();
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Angles outside 1 to 360 are ignored and leave the view unchanged.
     */
    public MaskView setAngle(int angle) {
        if (angle > 0 && angle <= 360) {
            this.angle = angle;
            invalidate();
        }
        return this;
    }

    public MaskView setColors(int[] colors) {
        this.colors = colors;
        this.gradient = null;
        invalidate();
        return this;
    }

    public MaskView setColor(int color) {
        this.pathEnabled = true;
        paint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int angle = this.angle;
        int[] colors = this.colors;
        // offset is the horizontal shift per pixel of height; at the default 13 degrees it is
        // about 0.2309, so a 100 px tall view gives gradientOffset ≈ 23.09.
        double offset = Math.tan(Math.toRadians(angle));
        int w = getWidth();
        int h = getHeight();
        double gradientOffset = offset * h;
        if (colors != null && colors.length > 0) {
            float left = 0;
            float right = 0;
            float bottom = 0;
            // The positions array is allocated once and reused on later draws.
            if (gradientPositions == null) {
                gradientPositions = new float[4];
            }
            // The gradient runs horizontally along y = h from gradientOffset to the midpoint
            // between gradientOffset and w; for w = 400 and h = 100 that is about 23.09 to 211.5.
            left = (float) gradientOffset;
            gradientPositions[0] = left;
            bottom = h;
            gradientPositions[1] = bottom;
            right = (float) ((w - gradientOffset) / 2 + gradientOffset);
            gradientPositions[2] = right;
            gradientPositions[3] = gradientPositions[1];
            LinearGradient gradient = getGradient(w, h, colors, gradientPositions);
            paint.setShader(gradient);
            // Skewing by -offset maps x to x - offset·y, so the rect's bottom-left corner moves
            // from 23.09 to 0 while its top stays put, giving a parallelogram whose left edge runs
            // from (gradientOffset, 0) to (0, h); the shader is skewed along with it.
            skewMatrix.setSkew((float) -offset, 0);
            // setMatrix replaces the canvas matrix rather than combining with it, and
            // setMatrix(null) below restores identity before the triangle is drawn.
            canvas.setMatrix(skewMatrix);
            canvas.drawRect(left, 0, right, bottom, paint);
            canvas.setMatrix(null);
        }
        // The triangle (0,0), (gradientOffset,0), (0,h) exactly covers the area left of the band's
        // slanted edge; clearing the shader makes it use the paint's solid colour.
        if (angle > 0 && pathEnabled) {
            path.reset();
            path.moveTo(0, 0);
            path.lineTo((float) gradientOffset, 0);
            path.lineTo(0, h);
            path.close();
            paint.setShader(null);
            canvas.drawPath(path, paint);
        }
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupPaint(paint);
    }
}
