/*
 * Replaces a run of text with a pill: getSize reports the badge width so the layout reserves it,
 * and draw paints the rounded rectangle, then the text centred in it.
 */
package net.calnevio.store.moments.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a badge: the text in the foreground colour on a fully rounded background, at
 * least {@code size} pixels wide and centred on the line.
 */
public class RoundedBackgroundSpan extends ReplacementSpan {
    private final int foregroundColor;
    private final int backgroundColor;
    private final int size;

    public RoundedBackgroundSpan(int foregroundColor, int backgroundColor, int size) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.size = size;
    }

    private float badgeWidth(Paint paint, CharSequence text, int start, int end) {
        // Text width plus half the size, never less than size: with size 40, 60 px of text gives
        // 80 and 10 px gives 40.
        return Math.max(size, paint.measureText(text, start, end) + size / 2f);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics are left unchanged, so the line keeps the text's height.
        return Math.round(badgeWidth(paint, text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = badgeWidth(paint, text, start, end);
        float centerY = (top + bottom) / 2f;
        RectF rect = new RectF(x, centerY - size / 2f, x + width, centerY + size / 2f);
        // The paint is shared with the surrounding text, so its colour is restored at the end.
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, size / 2f, size / 2f, paint);
        paint.setColor(foregroundColor);
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Puts the middle of the glyphs at centerY: ascent -30 and descent 8 give a baseline 11 px
        // below the centre.
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, start, end, x + (width - textWidth) / 2f, baseline, paint);
        paint.setColor(color);
    }
}
