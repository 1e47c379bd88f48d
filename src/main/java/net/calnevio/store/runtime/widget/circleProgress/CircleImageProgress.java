/*
 * Shows a round progress indicator with an icon centred over it, and hides itself once progress
 * reaches 100. The outer FrameLayout stacks a full-size CircleProgressView under a 48dp image.
 * Callers drive everything through update: it logs a show event when a new game id arrives, makes
 * the view visible, reloads the icon only when the URL changes, and then passes the progress to
 * the inner view. The inner view keeps the last progress and redraws it as a white disc with an
 * orange wedge that grows clockwise from the top.
 */
package net.calnevio.store.runtime.widget.circleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.image.RequestFactory;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.DisplayUtil;

public class CircleImageProgress extends FrameLayout {
    private CircleProgressView progressView;

    private AppCompatImageView image;

    /**
     * Last URL handed to the image loader; update compares against it so repeated calls with the
     * same URL do not reload the icon.
     */
    private String imageUrl;

    /**
     * Game from the latest non-null update; its id decides whether the next update counts as a new
     * show event.
     */
    private Game game;

    public CircleImageProgress(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        progressView = new CircleProgressView(context);
        progressView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(progressView);

        image = new AppCompatImageView(context);
        // The icon is a fixed 48dp square centred by gravity; it is added after the progress view,
        // so FrameLayout draws it on top of the disc.
        int size = DisplayUtil.dpToPx(48.0F);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(size, size, Gravity.CENTER);
        image.setLayoutParams(layoutParams);
        addView(image);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Every call makes the view visible again, so a view hidden at 100 reappears on the next
     * update. A null game leaves the stored game unchanged and skips event logging, and a null or
     * empty url keeps the current icon.
     */
    public void update(RequestFactory requestFactory,
                       Game game,
                       String url, int progress) {
        if (game != null) {
            // An event is sent for the first game or when the id changes; for example, updates for
            // ids 7, 7, 9 log twice.
            if (this.game == null || this.game.id != game.id) {
                EventClientProvider.getClient().newEvent()
                        .setAction("Show").attachTo(getContext())
                        .getPageElement().setType("CLoad").setName("CLoad").getBuilder()
                        .getHeaderElement().setType("CLoad").setId(game.id + "").getBuilder()
                        .buildEvent();
            }
            this.game = game;
        }

        if (getVisibility() != VISIBLE) {
            show();
        }

        if (!TextUtils.isEmpty(url) && !TextUtils.equals(imageUrl, url)) {
            requestFactory.setContextId(getContext().getResources().getConfiguration().uiMode)
                    .loadCircleIcon()
                    .setPlaceholderDrawable(null)
                    .loadUrl(url)
                    .into(image);
            imageUrl = url;
        }
        progressView.setProgress(progress);
        // Checked after setProgress, so the final value is stored before the view is hidden.
        if (progress >= 100) {
            hide();
        }
    }

    public Game getGame() {
        return game;
    }

    public CircleImageProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CircleImageProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    static class CircleProgressView extends View {


        private final int maxProgress = 100;


        /**
         * Starts at 1, so before any setProgress call the wedge sweeps 1 * 360 / 100 = 3 degrees
         * in integer arithmetic.
         */
        private int progress = 1;


        private Paint paint;

        private RectF rect;

        public CircleProgressView(Context context) {
            // Paint and rect are created only here; initViews builds the view through this
            // constructor.
            this(context, null);
            initPaint();
        }

        private void initPaint() {
            paint = new Paint();
            // 设置抗锯齿
            paint.setAntiAlias(true);
            rect = new RectF();
        }

        public CircleProgressView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public void setProgress(int progress) {
            this.progress = progress;
            invalidate();
        }

        public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int cx = getWidth();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Width is used for both axes, so the disc assumes a square view; a 96px-wide view
            // gives centre (48, 48) and radius 48.
            canvas.drawCircle(cx / 2, cx / 2, cx / 2, paint);
            paint.setColor(Color.parseColor("#FF6921"));  // RRGGBB
            // The sweep uses integer division; for example, progress 25 gives 25 * 360 / 100 = 90
            // degrees. Android draws the whole oval for sweeps of 360 or more, so values of 100
            // and above fill the disc.
            rect.set(0, 0, cx, cx);
            // -90 从正上部开始
            canvas.drawArc(rect, -90, progress * 360 / maxProgress, true, paint);
        }

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
