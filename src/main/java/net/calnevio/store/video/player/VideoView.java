/*
 * Plays videos in a FrameLayout through an Aliyun list player, drawing into a TextureView held by
 * an inner container. The constructor builds the container, the player and the texture view. The
 * player's callbacks are turned into the integer play states listed in the class comment and
 * pushed to every registered listener and to the single playerListener. A caller sets a uuid and
 * adds urls, then calls start(), which moves the list player to that uuid; playback begins in the
 * prepared callback unless lifecycle pause or suspension blocks it. Two states are kept: playState
 * is what this view reports, while playerState mirrors the player's own callback and drives
 * isPlaying.
 */
package net.calnevio.store.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.aliyun.loader.MediaLoader;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video view that plays through an Aliyun list player and renders into a TextureView.
 *
 * Play states reported to listeners: -1 error, 0 idle, 1 loading, 2 prepared, 3 started,
 * 4 paused, 5 completed, 6 buffering begin, 7 buffering end, 8 released, 9 looping start.
 */
public class VideoView extends FrameLayout implements LifecycleObserver, VideoPlayerView, VideoPlayerControl {

    /**
     * Created in initTextureView, but added to the container only by addTextureView when a video
     * is first prepared.
     */
    private TextureView textureView;

    private AliListPlayer player;

    /**
     * Key handed to player.moveTo. release clears it, so after release setCurrentVideoUUid must be
     * called again, or loadVideo reports state -1.
     */
    private String videoUuid;

    /**
     * Updated from CurrentPosition info events and reset to 0 by release.
     */
    private long currentPosition = 0;

    /**
     * Memo for getDuration. Zero means not yet known, so the player is asked again until it
     * returns a positive value.
     */
    private long cachedDuration;

    protected boolean muted;

    /**
     * Set by the lifecycle pause and resume callbacks. While true, start and the prepared callback
     * do not begin playback.
     */
    private boolean paused;

    /**
     * Set by setSuspended. It blocks start, resumePlayback and the automatic start on prepare.
     */
    private boolean suspended;

    /**
     * Stays -1 until the first CurrentDownloadSpeed info event.
     */
    private long downloadSpeed = -1;

    protected boolean localCacheEnabled;

    /**
     * When true, each prepareAndPlay creates a fresh PlaybackTimer.
     */
    private boolean trackingEnabled;
    /**
     * Holds the texture view at index 0. Its keep-screen-on flag follows playback.
     */
    protected FrameLayout container;

    private List<PlayerListener> listeners;

    /**
     * Notified after all entries in listeners, for both state and progress changes.
     */
    private PlayerListener playerListener;

    /**
     * Started and stopped together with playback except while muted. It is null after release.
     */
    private PlaybackTimer playbackTimer;

    /**
     * Last state sent to listeners. It starts at 0 (idle), so the first start() prepares the
     * video.
     */
    private int playState;

    /**
     * Taken from BufferedPosition info events and read by getBufferedPercentage.
     */
    private long bufferedPosition = 0;

    // state reported by the Aliyun player itself
    private int playerState = -1;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the container and player are ready after construction. The texture view joins the
     * layout later, in prepareAndPlay.
     */
    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContainer();
        initPlayer();
        initTextureView();
    }

    /**
     * The parent check lets repeated prepareAndPlay calls run without adding the same view twice,
     * which Android would reject. Index 0 keeps it below any other children of the container.
     */
    private void addTextureView() {
        if (textureView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            container.addView(textureView, 0, lp);
        }
    }

    private SurfaceTexture surfaceTexture;

    private Surface surface;

    /**
     * On first availability the SurfaceTexture and a Surface wrapping it are kept. On later
     * availability the kept texture is put back with setSurfaceTexture, so the Surface already
     * given to the player stays valid. Returning false from onSurfaceTextureDestroyed tells
     * TextureView not to release the texture; onDestroy releases it instead.
     */
    private void initTextureView() {
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if(surfaceTexture!=null){
                    textureView.setSurfaceTexture(surfaceTexture);
                }else{
                    surfaceTexture = surface;
                    VideoView.this.surface = new Surface(surfaceTexture);
                }


                // Re-binding and redrawing shows the current frame again after the view is
                // reattached.
                if (player != null) {
                    player.setSurface(VideoView.this.surface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void initContainer() {
        container = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(container, lp);
    }

    private boolean isIdle() {
        return playState == 0;
    }

    /**
     * True for states 2, 3, 4, 6, 7 and 9 with a non-null player. Error, idle, loading, released
     * and completed all refuse.
     */
    private boolean canPlay() {
        boolean inState = !(player == null || playState == -1 || playState == 0 || playState == 1 || playState == 8 || playState == 5);
        return inState;
    }

    private boolean isReleased() {
        return playState == 8;
    }

    private boolean hasUuid() {
        return !TextUtils.isEmpty(videoUuid);
    }

    /**
     * If paused or suspended, the player stays prepared in state 2. resumePlayback can start it
     * later because canPlay accepts state 2.
     */
    private void onPlayerPrepared() {
        notifyStateChanged(2, null);

        if (!isMuted() && playbackTimer != null && !paused && !suspended) {
            //静音不计时
            playbackTimer.start();
        }

        if (!paused && !suspended && player != null) {
            player.start();
        }
    }

    /**
     * The field is set before listeners run, so a listener calling getCurrentPlayState sees the
     * new state.
     */
    private void notifyStateChanged(int playState, Object value) {
        this.playState = playState;
        if (listeners != null && !listeners.isEmpty()) {
            for (PlayerListener listener : listeners) {
                listener.onPlayStateChanged(playState, value);
            }
        }

        if (playerListener != null) {
            playerListener.onPlayStateChanged(playState, value);
        }
    }

    /**
     * The callbacks map as follows: loading begin and end become 6 and 7 with the buffered
     * percentage, rendering start becomes 3, completion becomes 5, and errors become -1 with the
     * player's message. Info events update speed, buffer and position, and LoopingStart becomes 9.
     */
    protected void initPlayer() {
        player = AliPlayerFactory.createAliListPlayer(getContext());
        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;
        player.setConfig(config);
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                onPlayerPrepared();
            }
        });

        player.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            }
        });

        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {

            @Override
            public void onLoadingBegin() {
                notifyStateChanged(6, getBufferedPercentage());
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
                notifyStateChanged(7, getBufferedPercentage());
            }
        });

        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                notifyStateChanged(3, null);
            }
        });

        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                //执行到这里 说明playerState 是完成状态 。
                setPlayState(5);
            }
        });

        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Info events without a code are ignored before the switch.
                if (infoBean.getCode() == null) {
                    return;
                }

                switch (infoBean.getCode()) {
                    case CurrentDownloadSpeed:
                        downloadSpeed = infoBean.getExtraValue();
                        break;

                    case LoopingStart:
                        setPlayState(9);
                        break;

                    case BufferedPosition:
                        bufferedPosition = infoBean.getExtraValue();
                        break;

                    // Progress goes straight to listeners without changing playState.
                    case CurrentPosition:
                        currentPosition = infoBean.getExtraValue();
                        if (listeners != null && !listeners.isEmpty()) {
                            for (PlayerListener listener : listeners) {
                                listener.onProgressChanged(getDuration(), currentPosition);
                            }
                        }
                        if (playerListener != null) {
                            playerListener.onProgressChanged(getDuration(), currentPosition);
                        }
                        break;
                }
            }
        });

        player.setOnErrorListener(new IPlayer.OnErrorListener() {

            @Override
            public void onError(ErrorInfo errorInfo) {
                notifyStateChanged(-1, errorInfo.getMsg());
            }
        });

        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // Raw player state; isPlaying treats 3 as playing.
                playerState = i;
            }
        });
    }

    public boolean isMuted() {
        return this.muted;
    }

    /**
     * Reads playerState, not playState, so right after start or pause it reflects whatever the
     * player last reported.
     */
    public boolean isPlaying() {
        return playerState == 3;
    }

    /**
     * Does nothing unless the state allows playback and the player reports playing. The screen is
     * then allowed to sleep.
     */
    public void pausePlayback() {
        if (canPlay() && isPlaying()) {
            player.pause();
            setPlayState(4);
            if (playbackTimer != null && !isMuted()) {
                //静音不计时
                playbackTimer.stop();
            }
            container.setKeepScreenOn(false);
        }
    }

    /**
     * Suspension wins over lifecycle resume; an unsuspend goes through setSuspended instead.
     */
    public void resumePlayback() {
        if (suspended) {
            return;
        }
        if (canPlay() && !isPlaying()) {
            player.start();
            setPlayState(3);
            if (playbackTimer != null && !isMuted()) {
                //静音不计时
                playbackTimer.start();
            }
            container.setKeepScreenOn(true);
        }
    }

    /**
     * Performs no state check itself; start() calls it only after canPlay succeeds.
     */
    protected void startPlayer() {
        player.start();
        setPlayState(3);
        if (playbackTimer != null && !isMuted()) {
            //静音不计时
            playbackTimer.start();
        }
        container.setKeepScreenOn(true);
    }

    /**
     * keepTime goes into the seconds field and maxSize into the megabytes field of the player's
     * cache config.
     */
    @Override
    public void setCacheConfig(int keepTime, int maxSize, String dir) {
        //缓存策略
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = keepTime;
        cacheConfig.mDir = dir;
        cacheConfig.mMaxSizeMB = maxSize;
        //这里设置的就缓存策略
        player.setCacheConfig(cacheConfig);
    }

    @Override
    public void addUrl(String url, String definition) {
        if (player != null) {
            player.addUrl(url, definition);
        }
    }

    /**
     * A listener already present (by equals) is not added twice.
     */
    @Override
    public void addPlayerListener(PlayerListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public VideoPlayerControl getControl() {
        return this;
    }

    @Override
    public LifecycleObserver getLifecycleObserver() {
        return this;
    }

    @Override
    public void removePlayerListener(PlayerListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Example: bufferedPosition 30000 and duration 120000 give 30000 / 120000f * 100 = 25. The
     * float cast prevents integer division from yielding 0.
     */
    public int getBufferedPercentage() {

        if (player == null) {
            return 0;
        }

        long duration = getDuration();
        if (duration > 0) {
            return (int) (bufferedPosition / (float) duration * 100);
        }
        return 0;
    }

    public int getCurrentPlayState() {
        return playState;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        if (cachedDuration > 0) {
            return cachedDuration;
        }
        if (player != null) {
            cachedDuration = player.getDuration();
            return cachedDuration;
        }
        return 0;
    }

    /**
     * Unsuspending calls start(), which prepares from scratch if the view is idle.
     */
    @Override
    public void setSuspended(boolean suspend) {
        suspended = suspend;
        if (suspend) {
            pausePlayback();
        } else {
            start();
        }
    }

    /**
     * A cache file counts only if it exists and is larger than 1000 bytes.
     */
    @Override
    public boolean isCached(String url) {
        if (player == null) {
            return false;
        }

        String localFile = player.getCacheFilePath(url);
        if (TextUtils.isEmpty(localFile)) {
            return false;
        }

        File f = new File(localFile);
        return f.exists() && f.length() > 1000; //大于1k
    }

    /**
     * The setting is global through AliPlayerGlobalSettings and applies only when a player exists.
     * cacheSize * 1024 is int arithmetic, so values from 2097152 upward overflow.
     */
    @Override
    public void enableLocalCache(int cacheSize, String path) {
        if (player != null) {
            localCacheEnabled = true;
            AliPlayerGlobalSettings.enableLocalCache(true, cacheSize * 1024, path);
        }
    }

    @Override
    public void setTrackingEnabled(boolean enable) {
        trackingEnabled = enable;
    }

    /**
     * Only urls that isCached rejects are handed to MediaLoader.
     */
    @Override
    public void preload(String url) {
        if (!isCached(url)) {
            //本地文件不存在 加载到本地
            MediaLoader.getInstance().load(url, 3000);
        }
    }

    /**
     * The Surface is released before the SurfaceTexture it wraps. Both fields are nulled, so a
     * later texture callback creates new ones.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
        }
        if(surface!=null){
            surface.release();
            surface =null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * The flag is set before pausing, so a prepare completing in the background will not
     * auto-start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        paused = true;
        pausePlayback();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        paused = false;
        resumePlayback();
    }

    /**
     * Returns true whenever the player was not playing, even if start() then did nothing because
     * of pause or suspension.
     */
    @Override
    public boolean togglePlay() {
        if (isPlaying()) {
            pausePlayback();
            return false;
        }
        start();
        return true;
    }

    /**
     * Pauses rather than stops the player. State 0 makes the next start() run prepareAndPlay
     * again. A repeated call while idle returns early.
     */
    @Override
    public void release() {
        if (isIdle()) {
            return;
        }

        setPlayState(0);
        player.pause();
        videoUuid = null;
        if (playbackTimer != null) {
            playbackTimer.stop();
            playbackTimer = null;
        }
        container.setKeepScreenOn(false);
        currentPosition = 0;
        cachedDuration = 0;
    }



    @Override
    public void setCurrentVideoUUid(String videoUuid) {
        this.videoUuid = videoUuid;
    }

    @Override
    public void setLoop(boolean loop) {

        if (player != null) {
            player.setLoop(loop);
        }
    }

    /**
     * Besides setting volume 0 or 1, muted keeps the playback timer from being started or stopped.
     */
    public void setMute(boolean mute) {
        this.muted = mute;
        float volume = mute ? 0 : 1.0f;
        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        if (player == null) {
            return;
        }

        player.setScaleMode(scaleMode);
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /**
     * Idle or released goes through a full prepare. Other states resume directly only when canPlay
     * allows it. Loading, error and completed do nothing here.
     */
    @Override
    public void start() {
        if (paused || suspended) {
            //没有回到前台 不执行播放操作
            return;
        }

        if (isIdle() || isReleased()) {
            prepareAndPlay();
        } else {
            if (canPlay()) {
                startPlayer();
            }
        }
    }

    private void setPlayState(int state) {
        notifyStateChanged(state, null);
    }

    /**
     * With tracking on, a new timer replaces any earlier one on every prepare.
     */
    private void prepareAndPlay() {
        if (trackingEnabled) {
            playbackTimer = new PlaybackTimer(this);
        }
        addTextureView();
        loadVideo(videoUuid);
    }

    /**
     * The check reads the field, not the argument, so the two must match; prepareAndPlay passes
     * the field. State 1 is reported until the prepared callback moves it to 2.
     */
    private void loadVideo(String uuid) {
        if (hasUuid()) {
            container.setKeepScreenOn(true);
            notifyStateChanged(1, null);
            player.moveTo(uuid);
        } else {
            notifyStateChanged(-1, "uuid is null");
        }
    }
}
