/*
 * Shows one short-video card and keeps it in step with a player. As a PlaybackListener it turns
 * player events and progress into visibility changes of the loading animation, progress bar,
 * cover, play icon and overlay. It also reports statistics events for prepare, start, loop, end,
 * failures, taps and download clicks. bind() must run before any tracked event, because every
 * report reads videoData.videoId, and setControl() supplies the player that single taps toggle.
 * The tip text and the faded download button swap once per resetHint(), after 3800 ms of playback
 * or a download click.
 */
package net.calnevio.store.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.download.button.DownloadButton;
import net.calnevio.store.statistics.StatisticsManager;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.statistics.frame.StatisticsTracker;
import net.calnevio.store.video.VideoLayoutIds;
import net.calnevio.store.video.VideoViewIds;
import net.calnevio.store.video.bean.VideoData;
import net.calnevio.store.video.player.VideoPlayerControl;
import net.calnevio.store.video.player.PlaybackListener;
import net.calnevio.store.viewcomponent.ViewContext;

public class ShortVideo extends ConstraintLayout implements PlaybackListener {
    public ImageView cover;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public ShortVideoDownloadButton downloadButton;
    public FrameLayout container;
    public TextView tipText;
    public View clickArea;
    private ClipLoading loadingView;
    private ProgressBar progressBar;
    private ImageView playIcon;
    private ViewStub stubView;
    private View overlay;
    private VideoPlayerControl control;
    private boolean hintShown;
    private GestureDetector gestureDetector;
    private long progressMs;
    private long durationMs;
    private StatisticsTracker tracker;
    private VideoData videoData;
    private ViewContext pageTracker;
    private int loopCount;
    private long startTime;

    public ShortVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating into this layout first lets the findViewById calls below resolve the child
        // views.
        View.inflate(getContext(), VideoLayoutIds.short_video, this);
        container = findViewById(VideoViewIds.video_container);
        loadingView = findViewById(VideoViewIds.loading);
        progressBar = findViewById(VideoViewIds.progress);
        playIcon = findViewById(VideoViewIds.play);
        cover = findViewById(VideoViewIds.cover);
        icon = findViewById(VideoViewIds.icon);
        titleText = findViewById(VideoViewIds.title);
        subtitleText = findViewById(VideoViewIds.subtitle);
        downloadButton = findViewById(VideoViewIds.download);
        clickArea = findViewById(VideoViewIds.download_area);
        tipText = findViewById(VideoViewIds.tip);
        stubView = findViewById(VideoViewIds.stub);

        initGestures();

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Medium.ttf");
        if (font != null) {
            titleText.setTypeface(font);
            tipText.setTypeface(font);
        }

        tracker = StatisticsManager.getTracker();
        // The wider click area forwards to the download button, so both run the same download
        // listeners.
        clickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShortVideo.this.downloadButton != null) {
                    ShortVideo.this.downloadButton.performDownloadClick();
                }
            }
        });

        downloadButton.addOnDownloadClickListener(new DownloadButton.DownloadClickListener() {
            @Override
            public void onDownloadClick(View view, ViewContext viewComponent, Object item, AppState state, CEvent cEvent) {
                Game game = (Game) item;
                // Only mode 5 reports a Download event. Its duration is the current playback
                // position and its label is the loop count, e.g. "Loop_2" after two loops.
                switch (state.mode) {
                    case 5:
                        EventBuilder builder = StatisticsManager.getTracker().newEvent();
                        builder.event("Download")
                                .duration(progressMs)
                                .itemType("App")
                                // Game ID
                                .itemId(String.valueOf(game.id))
                                .sourceType("ShortVideo")
                                .sourceId(videoData.videoId)
                                .label(String.format("%s", "Loop_" + loopCount))
                                .page(viewComponent);
                        builder.report();
                        break;
                    default:
                        break;
                }
                // Every download click, whatever the mode, also ends the tip.
                fadeOutHint();
            }
        });
    }

    private void initGestures() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap timeout. The value returned
                // by togglePlay goes to trackClick, where true reports "Start" and false reports
                // "Pause". Without a control the tap is consumed and nothing else happens.
                if (control != null) {
                    boolean pause = control.togglePlay();
                    trackClick(pause);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            // Returning true from onDown is needed; otherwise the detector ignores the rest of the
            // gesture and never confirms a single tap.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    private void setVisibilityOf(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    private void fadeOutHint() {
        // The guard runs the fade once per resetHint() and only while the tip is showing, so
        // repeated progress updates after 3800 ms start no new animations.
        if (hintShown || tipText.getVisibility() != View.VISIBLE) {
            return;
        }
        hintShown = true;
        // Fades the download button in from transparent over 400 ms; the tip is hidden only when
        // that animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(downloadButton, "alpha", 0f, 1f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                if (tipText != null) {
                    tipText.setVisibility(GONE);
                }
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    /**
     * While loading, the clip animation replaces the progress bar. reset() restarts its loop, and
     * stop() ends it so it stops redrawing once hidden.
     */
    private void showLoading(boolean shown) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(shown ? VISIBLE : GONE);
        progressBar.setVisibility(shown ? GONE : VISIBLE);
        if (shown) {
            loadingView.reset();
        } else {
            loadingView.stop();
        }
    }

    private void trackLoadFailed(String reason) {
        EventBuilder builder = tracker.newEvent();
        builder.event("Load")
                .auto(true)
                .itemType("ShortVideo")
                // Video ID
                .itemId(videoData.videoId)
                .reason(reason)
                .result("Fail")
                .page(pageTracker);
        builder.report();
    }

    private void trackPrepare() {
        EventBuilder builder = tracker.newEvent();
        builder.event("Prepare")
                .auto(true)
                .itemType("ShortVideo")
                // Video ID
                .itemId(videoData.videoId)
                .page(pageTracker);
        builder.report();
    }

    private void trackStart() {
        // Duration counts from the startTime set on the prepare event; e.g. prepare at 1000 ms and
        // first frame at 1450 ms gives 450.
        long now = System.currentTimeMillis();
        EventBuilder builder = tracker.newEvent();
        builder.event("Start")
                .auto(true)
                .itemType("ShortVideo")
                // Video ID
                .itemId(videoData.videoId)
                .result("Success")
                // Prepare 到 Video 第一帧出现之间的时间差
                .duration(now - startTime)
                .page(pageTracker);
        builder.report();
    }

    private void trackLoop(boolean loop) {
        EventBuilder builder = tracker.newEvent();
        // A loop reports the full clip duration, while an end reports how far playback had got.
        builder.event(loop ? "Loop" : "End")
                .auto(true)
                .itemType("ShortVideo")
                // Video ID
                .itemId(videoData.videoId)
                .label(String.format("%s", "Loop_" + loopCount))
                .result("Success")
                .duration(loop ? durationMs : progressMs)
                .page(pageTracker);

        builder.report();
    }

    private void trackClick(boolean start) {
        EventBuilder builder = tracker.newEvent();
        builder.event("Click")
                .itemType("ShortVideo")
                // Video ID
                .itemId(videoData.videoId)
                .param("elementStyle", start ? "Start" : "Pause")
                .page(pageTracker);
        builder.report();
    }

    public void bind(ViewContext parent, VideoData videoData) {
        this.pageTracker = parent;
        this.videoData = videoData;
    }

    /**
     * Shows the button at once without animating. hintShown is left untouched, but the hidden tip
     * keeps fadeOutHint from running.
     */
    public void showDownloadButton() {
        downloadButton.setAlpha(1f);
        tipText.setVisibility(GONE);
    }

    /**
     * A ViewStub can inflate only once, so the first call inflates it and later calls just make
     * the inflated view visible again.
     */
    public void showOverlay() {
        if (overlay != null) {
            overlay.setVisibility(VISIBLE);
        } else {
            overlay = stubView.inflate();
        }
    }

    public void hideOverlay() {
        if (overlay == null || overlay.getVisibility() != VISIBLE) {
            return;
        }
        overlay.setVisibility(GONE);
    }

    /**
     * Re-arms the hint: the button goes fully transparent and the tip shows until the next fade.
     */
    public void resetHint() {
        hintShown = false;
        downloadButton.setAlpha(0);
        tipText.setVisibility(VISIBLE);
    }

    @Override
    public void onPlayerEvent(int event, Object arg) {
        // Event 1 starts loading and timing. Events 6 and 7 show and hide loading, and 3 and 4
        // hide and show the play icon. Event 0 resets to the cover, 9 counts a loop, and -1
        // reports a failure whose reason is the arg string.
        switch (event) {
            case 1:
                trackPrepare();
                showLoading(true);
                startTime = System.currentTimeMillis();
                break;
            case 6:
                showLoading(true);
                break;
            case 7:
                showLoading(false);
                break;
            case 3:
                hideOverlay();
                // A visible cover marks the first frame. Start is reported and the cover removed
                // only once, until event 0 makes the cover visible again.
                if (cover != null && cover.getVisibility() == VISIBLE) {
                    trackStart();
                    showLoading(false);
                    setVisibilityOf(cover, GONE);
                }
                setVisibilityOf(playIcon, GONE);
                break;
            case 4:
                setVisibilityOf(playIcon, VISIBLE);
                break;
            case 0:
                trackLoop(false);
                // Counters are cleared after trackLoop(false), so the End event still carries the
                // final loop count and position.
                loopCount = 0;
                progressMs = durationMs = 0;
                setVisibilityOf(cover, VISIBLE);
                hideOverlay();
                break;
            case 9:
                // The count goes up before the report, so the first loop is labelled "Loop_1".
                loopCount++;
                trackLoop(true);
                break;
            case -1:
                trackLoadFailed((String) arg);
                break;
        }
    }

    @Override
    public void onProgress(long durationMs, long currentMs) {
        this.progressMs = currentMs;
        this.durationMs = durationMs;
        if (progressBar != null) {
            // Both values are cast to int milliseconds, so the bar runs on a scale of the clip
            // length, e.g. 1500 of 6000.
            progressBar.setMax((int) durationMs);
            progressBar.setProgress((int) currentMs);
        }
        // From 3800 ms onward every update calls fadeOutHint; its own guard keeps it to one fade.
        if (currentMs >= 3800) {
            fadeOutHint();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector reports as handled, such as downs, stop here; the rest go to the
        // superclass handler.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setControl(VideoPlayerControl control) {
        this.control = control;
    }
}
