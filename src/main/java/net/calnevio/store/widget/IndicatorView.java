/*
 * A row of indicator dots. Radius, active colour and inactive colour come from the first three
 * entries of ResourceIds.INDICATOR_VIEW. setTotalCount re-measures because the width depends on
 * the count, while setCurrentIndex only redraws with that dot in the active colour.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import shared.app.core.ResourceIds;

public class IndicatorView extends View implements IndicatorBinding.Indicator {

	private final Paint paint;
	private int totalCount;
	private int inactiveColor, activeColor;
	private float radius;
	private int currentIndex;

	public IndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				ResourceIds.INDICATOR_VIEW, defStyle, 0);

		radius = a.getDimension(0, 0);
		activeColor = a.getColor(1, 0);
		inactiveColor = a.getColor(2, 0);
		a.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void setCurrentIndex(int position) {
		currentIndex = position;
		postInvalidate();
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (totalCount <= 0) {
			return;
		}

		// An index at or past the count draws no dots; a negative index draws every dot inactive.
		if (currentIndex >= totalCount) {
			return;
		}

		float y = getMeasuredHeight() >> 1;

		for (int i = 0; i < totalCount; ++i) {
			if (i == currentIndex) {
				paint.setColor(activeColor);
			} else {
				paint.setColor(inactiveColor);
			}
			canvas.drawCircle(radius + 4 * i * radius, y, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dot centres are 4 × radius apart, so n dots span (2n - 1) × 2 × radius: 3 dots of radius
		// 4 sit at 4, 20 and 36 in a width of 40. The measure specs are ignored.
		final int width = (int) (((totalCount << 1) - 1) * radius * 2);
		final int height = (int) (radius * 2);
		setMeasuredDimension(width, height);
	}
}
