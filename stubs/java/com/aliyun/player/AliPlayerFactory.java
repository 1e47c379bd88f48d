/*
 * Stand-in for the Aliyun video player SDK's AliPlayerFactory, used by
 * net/calnevio/store/video/player/VideoView. The native player can't run on the JVM, and this one
 * decodes and shows nothing: moveTo a known uid reports initialised and prepared, start reports
 * started and rendering, then completion (or one LoopingStart when looping); an unknown uid reports
 * an error. Callbacks come on the main thread, as the SDK's do. Nothing is cached.
 */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;

import java.util.HashMap;
import java.util.Map;

public class AliPlayerFactory {
    public static AliListPlayer createAliListPlayer(Context context) {
        // The context is ignored here, whereas the SDK's factory uses it to create a native
        // player.
        return new ListPlayer();
    }

    private static final class ListPlayer implements AliListPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<String, String> urls = new HashMap<>();
        private PlayerConfig config = new PlayerConfig();
        private int state = idle;
        private boolean loop;
        private OnPreparedListener onPrepared;
        private OnCompletionListener onCompletion;
        private OnErrorListener onError;
        private OnInfoListener onInfo;
        private OnRenderingStartListener onRenderingStart;
        private OnStateChangedListener onStateChanged;

        private void setState(int newState) {
            state = newState;
            if (onStateChanged != null) {
                onStateChanged.onStateChanged(newState);
            }
        }

        @Override
        public void addUrl(String url, String uid) {
            urls.put(uid, url);
        }

        @Override
        public boolean moveTo(String uid) {
            final boolean known = urls.containsKey(uid);
            main.post(() -> {
                if (!known) {
                    setState(error);
                    if (onError != null) {
                        onError.onError(new ErrorInfo(-1, "no source for uid " + uid));
                    }
                    return;
                }
                setState(initalized);
                setState(prepared);
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
            });
            return known;
        }

        @Override
        public void start() {
            if (state != prepared && state != paused && state != completion) {
                return;
            }
            setState(started);
            main.post(() -> {
                if (state != started) {
                    return;
                }
                if (onRenderingStart != null) {
                    onRenderingStart.onRenderingStart();
                }
                if (loop) {
                    if (onInfo != null) {
                        onInfo.onInfo(new InfoBean(InfoCode.LoopingStart, 0));
                    }
                    return;
                }
                setState(completion);
                if (onCompletion != null) {
                    onCompletion.onCompletion();
                }
            });
        }

        @Override
        public void pause() {
            if (state == started) {
                setState(paused);
            }
        }

        @Override
        public void stop() {
            if (state != idle) {
                setState(stopped);
            }
        }

        @Override
        public void release() {
            urls.clear();
            state = idle;
        }

        @Override
        public long getDuration() {
            // Always 0 in this stub; the SDK's player reports the length in milliseconds of the
            // media it has prepared.
            return 0;
        }

        @Override
        public PlayerConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(PlayerConfig config) {
            this.config = config;
        }

        @Override
        public void setSurface(Surface surface) {
        }

        @Override
        public void redraw() {
        }

        @Override
        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        @Override
        public void setVolume(float volume) {
        }

        @Override
        public void setScaleMode(ScaleMode scaleMode) {
        }

        @Override
        public void setCacheConfig(CacheConfig cacheConfig) {
        }

        @Override
        public String getCacheFilePath(String url) {
            return null;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            onPrepared = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            onCompletion = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            onError = listener;
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            onInfo = listener;
        }

        @Override
        public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
            onRenderingStart = listener;
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener listener) {
            onStateChanged = listener;
        }

        @Override
        public void setOnTrackChangedListener(OnTrackChangedListener listener) {
        }
    }
}
