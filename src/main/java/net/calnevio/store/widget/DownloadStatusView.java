/*
 * Draws a download status badge in a fixed 48dp square. setStatus picks what is drawn and
 * setProgress sets the pie fraction; both redraw via postInvalidate, so they can be called off the
 * UI thread. A negative status draws nothing. Otherwise onDraw draws a centred 30dp icon or a dark
 * pie wedge for the listed status codes, then the background bitmap. Bitmaps and rects are made
 * lazily on first draw and kept.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.base.common.util.DimenUtils;
import net.calnevio.store.ahacomponent.view.BaseActivity;

import net.calnevio.store.R;
import app.context.AppContext;

/**
 * 直接绘制下载状态
 */
public class DownloadStatusView extends View {

	private Paint paint;
	private Bitmap pauseBitmap, downloadedBitmap,bgBitmap;
	private int viewWidth, viewHeight;
	private Rect pauseSrcRect,downloadedSrcRect,bgSrcRect, pauseDstRect,downloadedDstRect,bgDstRect;
	private int status = -1;
	private RectF arcRect;
	// 已完成的进度百分比（虽然是使用这个值绘制，我们暂时采用进度逆向显示）
	private float progress;
	// 扇形起始处留空的角度
	private float arcInset = 22.5f;
	// 进度扇形的颜色
	int arcColor;
	// 图标的宽高
	private int iconWidth, iconHeight;
	private boolean useDarkTheme;
	private PaintFlagsDrawFilter drawFilter;

	public DownloadStatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint();
		paint.setAntiAlias(true);
		// Sizes are fixed here rather than taken from measure, so the cached rects line up only
		// when the view is laid out at 48dp.
		viewWidth = viewHeight = DimenUtils.dpToPx(getResources(), 48);
		iconWidth = iconHeight = DimenUtils.dpToPx(getResources(), 30);
		// 开启抗锯齿和位图过滤
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		arcColor = Color.parseColor("#b2000000");
		// The theme is read once here; a later switch is not picked up by this instance.
		useDarkTheme = BaseActivity.isNightMode(AppContext.getApplication());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (status < 0) {
			return;
		}

		canvas.setDrawFilter(drawFilter);
		if (20 == status) {
			if (pauseBitmap == null || pauseBitmap.isRecycled()) {
				pauseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shortcut_icon_pause);
			}
			if (pauseSrcRect == null) {
				pauseSrcRect = new Rect(0, 0, pauseBitmap.getWidth(), pauseBitmap.getHeight());
			}

			if (pauseDstRect == null) {
				pauseDstRect = new Rect((viewWidth - iconWidth) / 2, (viewHeight - iconHeight) / 2, (viewWidth + iconWidth) / 2,
						(viewHeight + iconHeight) / 2);
			}

			canvas.drawBitmap(pauseBitmap, pauseSrcRect, pauseDstRect, paint);

		} else if (40 == status) {
			if (downloadedBitmap == null || downloadedBitmap.isRecycled()) {
				downloadedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shortcut_icon_downloaded);
			}
			if (downloadedSrcRect == null) {
				downloadedSrcRect = new Rect(0, 0, downloadedBitmap.getWidth(), downloadedBitmap.getHeight());
			}
			if (downloadedDstRect == null) {
				downloadedDstRect = new Rect((viewWidth - iconWidth) / 2, (viewHeight - iconHeight) / 2, (viewWidth + iconWidth) / 2,
						(viewHeight + iconHeight) / 2);
			}
			canvas.drawBitmap(downloadedBitmap, downloadedSrcRect, downloadedDstRect, paint);

		} else if (25 == status || 35 == status || 15 == status) {
			if (arcRect == null) {
				arcRect = new RectF((viewWidth - iconWidth) / 2f, (viewHeight - iconHeight) / 2f, (viewWidth + iconWidth) / 2f,
						(viewHeight + iconHeight) / 2f);
			}
			paint.setColor(arcColor);
			// Canvas angles start at 3 o'clock and run clockwise, so every wedge in this branch
			// ends at the top (270°).
			if (status == 25 && progress == 0) {
				canvas.drawArc(arcRect, -(90 - arcInset), 360 - arcInset, true, paint);
			} else {
				if (useDarkTheme) {
					// The dark theme adds one more arcInset to the sweep: at progress 0.5 the
					// start is 22.5 + 315 × 0.5 = 180, so the wedge starts at 90° and sweeps 22.5
					// + 157.5 = 180°.
					float start = arcInset + (360 - 2 * arcInset) * progress;
					canvas.drawArc(arcRect, start - 90, arcInset + (360 - 2 * arcInset) * (1 - progress), true, paint);
				} else {
					// Light theme at progress 0.5: start is 22.5 + 337.5 × 0.5 = 191.25, so the
					// wedge starts at 101.25° and sweeps 168.75°; at progress 1 the sweep is 0.
					float start = arcInset + (360 - arcInset) * progress;
					canvas.drawArc(arcRect, start - 90, (360 - arcInset) * (1 - progress), true, paint);
				}
			}
		} else if (45 == status) {
			if (arcRect == null) {
				arcRect = new RectF((viewWidth - iconWidth) / 2f, (viewHeight - iconHeight) / 2f, (viewWidth + iconWidth) / 2f,
					(viewHeight + iconHeight) / 2f);
			}
			paint.setColor(arcColor);
			// A fixed 22.5° wedge from 247.5° up to the top.
			canvas.drawArc(arcRect, 270 - arcInset, arcInset, true, paint);
		}

		//绘制背景
		if (bgBitmap == null || bgBitmap.isRecycled()) {
			bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shortcut_icon_status_bg);
		}
		if (bgSrcRect == null) {
			bgSrcRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
		}
		if (bgDstRect == null) {
			bgDstRect = new Rect(0 , 0 , viewWidth, viewHeight);
		}
		// The paint is reset to opaque black so the arc colour's partial alpha does not fade this
		// bitmap, which is drawn after the status and so sits over it.
		paint.setColor(Color.parseColor("#000000"));
		canvas.drawBitmap(bgBitmap, bgSrcRect, bgDstRect, paint);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setStatus(int status) {
		this.status = status;
		postInvalidate();
	}

}
