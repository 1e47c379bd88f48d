/*
 * Draws a small draggable badge that shows download progress for a game and logs its show and
 * click events. addFloatView builds it, attaches an edge-snapping touch listener and a click
 * handler, and places it 150dp down on the container's end edge. Each setStatus call swaps the
 * icon's background drawable, may log a show event, and triggers a redraw. onDraw then paints a
 * translucent pill-shaped backing and a status disc or progress wedge, with the icon drawn on top.
 * Which end of the pill is rounded comes from the layout direction at construction and can be
 * switched with setBgDirection. On API 29 and later, the view's area is re-excluded from system
 * gestures after layout changes and on every draw.
 */
package net.calnevio.store.runtime.widget.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import app.download.DrawableRes;
import download.DownloadEngine;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;

import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DisplayUtil;

import app.floatview.FloatViewEdgeSnapper;

public class H5GameFloatView extends FrameLayout {

    final int smallMargin = DisplayUtil.dpToPx(4.0F);

    final int iconSize = DisplayUtil.dpToPx(28.0F);

    final int iconMargin = DisplayUtil.dpToPx(7.0F);

    final int bgOffsetX = DisplayUtil.dpToPx(10.0F);

    /**
     * Diameter of the status disc; with the 4dp top offset, the disc spans 4 to 38dp of the 42dp
     * height.
     */
    final float ringSize = DisplayUtil.dpToPx(34.0F);

    final float radius = DisplayUtil.dpToPx(17.0F);

    /**
     * Half of the 42dp backing height; the left-rounded shape draws its arc over 0 to 42dp and its
     * rectangle from 21dp to 21 + 27 = 48dp, matching the 48 by 42dp size that addFloatView gives
     * the view.
     */
    final float halfWidth = DisplayUtil.dpToPx(21.0F);

    //矩形宽度
    final float bgWidth = DisplayUtil.dpToPx(27.0F);

    /**
     * True when the rounded end of the backing faces right; it also moves the status disc to the
     * right-hand offsets.
     */
    private boolean bgOnRight = false;

    /**
     * When false, drawBackground returns early and only the status disc and icon appear.
     */
    private boolean hasAttachBg = true;

    private final Paint paint = new Paint();

    private ImageView icon;

    /**
     * Null until setStatus is called; a null status is drawn as the plain disc and reported as
     * close.
     */
    private Status2 status;

    private int gameId;

    /**
     * Reused list, cleared and refilled on each exclusion update.
     */
    private List<Rect> exclusionRects;

    public H5GameFloatView(Context context) {
        this(context, null);
    }

    public H5GameFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5GameFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void drawBackground(Canvas canvas) {
        if (!hasAttachBg) {
            return;
        }
        paint.setColor(Color.parseColor("#80E7E7E7"));
        float bgHeight = halfWidth + halfWidth;
        if (bgOnRight) {
            // The rectangle spans 0 to 27dp, and the right-facing half circle of a 42dp box
            // shifted by 6dp covers 27 to 48dp, so the shape still ends at 48dp.
            canvas.drawRect(0, 0, bgWidth, bgHeight, paint);
            int margin = DisplayUtil.dpToPx(6.0F);
            canvas.save();
            canvas.translate(margin, 0);
            canvas.drawArc(0, 0, bgHeight, bgHeight, -90, 180, true, paint);
            canvas.restore();
        } else {
            // Left half of the 42dp circle (from 90 through 270 degrees), followed by the
            // rectangle shifted right by its radius.
            canvas.drawArc(0, 0, bgHeight, bgHeight, 90, 180, true, paint);
            canvas.save();
            canvas.translate(halfWidth, 0);
            canvas.drawRect(0, 0, bgWidth, bgHeight, paint);
            canvas.restore();
        }
    }

    private void drawStatus(Canvas canvas) {
        Status2 s = status;
        canvas.save();
        // These offsets line the 34dp disc up under the icon. On the left, 4 + 17 = 21dp matches
        // the icon centre 7 + 14 = 21dp; on the right, 10 + 17 = 27dp matches 48 - 7 - 14 = 27dp.
        if (bgOnRight) {
            canvas.translate(bgOffsetX, smallMargin);
        } else {
            canvas.translate(smallMargin, smallMargin);
        }
        if (s == null) {
            drawDefaultCircle(canvas);
            canvas.restore();
            return;
        }
        // State 1 draws a green wedge, state 3 a grey one, and state 2 the plain disc; any other
        // state leaves only the background.
        switch (s.state) {
            case 1:
                drawDownloadProgress(canvas, s.progress);
                break;
            case 3:
                drawPauseProgress(canvas, s.progress);
                break;
            case 2:
                drawDefaultCircle(canvas);
                break;
        }
        canvas.restore();
    }

    private void drawDefaultCircle(Canvas canvas) {
        // Translucent black base, also drawn beneath both progress wedges.
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawCircle(radius, radius, radius, paint);
    }

    private FrameLayout.LayoutParams createIconParams() {
        FrameLayout.LayoutParams lp = new LayoutParams(iconSize, iconSize);
        lp.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
        return lp;
    }

    private void initViews(Context context) {
        exclusionRects = new ArrayList<>();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // FrameLayout skips onDraw unless this flag is cleared, and the backing and status are
        // painted there.
        setWillNotDraw(false);
        icon = new ImageView(context);
        FrameLayout.LayoutParams lp = createIconParams();
        // The initial side follows the layout direction of the app resources: RTL puts the rounded
        // end on the right and right-aligns the icon.
        Resources resources = AppContext.getResources2();
        Configuration configuration = resources.getConfiguration();
        int layoutDirection = configuration.getLayoutDirection();
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            bgOnRight = true;
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            bgOnRight = false;
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }

        addView(icon, lp);
    }

    public static H5GameFloatView addFloatView(FrameLayout contener, OnStatusClickListener listener, Status2 status, int gameId) {
        // Width comes from getRealMetrics and height from getMetrics; both are passed to the edge
        // snapper along with the view.
        int mScreenWidth = getScreenWidth(AppContext.getApplication());
        int mScreenHeight = getScreenHeight(AppContext.getApplication());
        app.floatview.DimenUtil.dpToPx(AppContext.getApplication(), 10.0F);
        H5GameFloatView floatView = new H5GameFloatView(contener.getContext());
        floatView.setId(DownloadEngine.game_float);
        floatView.setGameId(gameId);
        // A click logs the current status name and then hands the status to the listener; with no
        // listener, nothing is logged either.
        floatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    floatView.reportClick(floatView.statusText(floatView.getStatus()));
                    listener.onStatusClick(floatView.getStatus());
                }
            }
        });
        FloatViewEdgeSnapper edgeSnapper = new FloatViewEdgeSnapper(mScreenWidth, mScreenHeight, floatView);
        floatView.setOnTouchListener(edgeSnapper);
        // Passing false avoids a second show event, since onAttachedToWindow reports one when the
        // view joins an attached container. A null status becomes progress 0 in state 2.
        floatView.setStatus(status == null ? new Status2(0, 2) : status, false);
        // 48 by 42dp matches the backing shape: 21 + 27 wide and 2 × 21 high.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(48.0F), DisplayUtil.dpToPx(42.0F));
        params.gravity = Gravity.END | Gravity.TOP;
        params.setMargins(0, app.floatview.DimenUtil.dpToPx(contener.getContext(), 150.0F), 0, 0);
        contener.addView(floatView, params);
        return floatView;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm.widthPixels;
    }

    private void drawDownloadProgress(Canvas canvas, int progress) {
        drawDefaultCircle(canvas);
        paint.setColor(Color.parseColor("#34C759"));
        // The sweep is progress * 360 / 100 as a float, clockwise from the top; for example, 50
        // gives 180 degrees. The arc box is 34dp, the same as the plain disc beneath it.
        canvas.drawArc(0, 0, ringSize, ringSize, -90, (progress * 360) / 100f, true, paint);
    }

    private void drawPauseProgress(Canvas canvas, int progress) {
        drawDefaultCircle(canvas);
        paint.setColor(Color.parseColor("#A8A8A8"));
        canvas.drawArc(0, 0, ringSize, ringSize, -90, (progress * 360) / 100f, true, paint);
    }

    public Status2 getStatus() {
        return status;
    }

    /**
     * Maps state 1 to downloading and state 3 to pause; null, state 2 and any other value give
     * close.
     */
    private String statusText(Status2 status) {
        String eventName = "close";
        if (status != null) {
            switch (status.state) {
                case 1:
                    eventName = "downloading";
                    break;
                case 3:
                    eventName = "pause";
                    break;
            }
        }
        return eventName;
    }

    private void reportClick(String eventName) {
        EventClientProvider.getClient().newEvent()
                .attachTo(getContext())
                .setAction("Click")
                .getHeaderElement().setType("Button")
                .setId(String.valueOf(gameId))
                .setResult(eventName)
                .buildEvent();
    }

    private void reportShow(String eventName) {
        EventClientProvider.getClient().newEvent()
                .attachTo(getContext())
                .setAction("Show")
                .getHeaderElement().setType("Button")
                .setId(String.valueOf(gameId))
                .setResult(eventName)
                .buildEvent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reports the status current at attach time, so a view that is attached again later logs
        // another show.
        reportShow(statusText(status));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw, and a ViewGroup draws its children after onDraw, so the icon
        // sits above the backing and disc.
        drawBackground(canvas);
        drawStatus(canvas);
        super.onDraw(canvas);
        // Refreshing on every draw keeps the exclusion area in step with a background drawable
        // that changes without a new layout.
        updateExclusionRects();
    }

    public void setBgDirection(boolean bgOnRight) {
        this.bgOnRight = bgOnRight;
        // Reuses the icon's existing params so its 28dp size and 7dp margins stay; only the
        // gravity changes, and setLayoutParams requests a new layout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)icon.getLayoutParams();
        if (lp == null) {
            lp = createIconParams();
        }
        if (this.bgOnRight) {
            lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
        icon.setLayoutParams(lp);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setStatus(Status2 status) {
        setStatus(status, true);
    }

    public void setStatus(Status2 status, boolean reportShow) {

        // Only state 1 gets the pause-style drawable; every other state, null included, uses the
        // normal style.
        if (status != null && status.state == 1) {
            icon.setBackground(ResourcesCompat.getDrawable(AppContext.getResources2(),
                    DrawableRes.float_pause_style, null));
        } else {
            icon.setBackground(ResourcesCompat.getDrawable(AppContext.getResources2(),
                    DrawableRes.float_normal_style, null));
        }
        // A show event goes out when there was no previous status or when the state code changes;
        // changes in progress alone and changes to null are not reported.
        if (reportShow) {
            if (this.status == null) {
                reportShow(statusText(status));
            } else if (status != null) {
                if (this.status.state != status.state) {
                    reportShow(statusText(status));
                }
            }
        }
        this.status = status;
        invalidate();
    }

    public void setGameId(int id) {
        this.gameId = id;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed only when the bounds change, since the full-view rectangle depends on size.
        if (changed) {
            updateExclusionRects();
        }
    }

    //此方法在 View.onDraw 或 View.onLayout 里调用
    private void updateExclusionRects() {
        // System gesture exclusion rects exist only from API 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        exclusionRects.clear();
        // The view's background drawable bounds are used when one is set. With no drawable, the
        // view's own bounds are used, which cover the shape drawn in onDraw.
        Drawable drawable = getBackground();
        if (drawable != null) {
            // copyBounds returns a new Rect, so later changes to the drawable's bounds do not
            // alter the stored one.
            Rect rect = drawable.copyBounds();
            exclusionRects.add(rect);
        } else {
            exclusionRects.add(new Rect(0, 0, getWidth(), getHeight()));
        }
        setSystemGestureExclusionRects(exclusionRects);
    }

    public void setHasAttachBg(boolean b) {
        hasAttachBg = b;
        invalidate();
    }

    /**
     * Immutable pair of a progress value, drawn as a fraction of 100, and a state code.
     */
    public static class Status2 {

        public final int progress;

        /**
         * In this view, 1 draws as downloading, 3 as paused and 2 as the plain disc.
         */
        public final int state;

        public Status2(int progress, int state) {
            this.progress = progress;
            this.state = state;
        }
    }

    public interface OnStatusClickListener {
        void onStatusClick(Status2 status);
    }
}
