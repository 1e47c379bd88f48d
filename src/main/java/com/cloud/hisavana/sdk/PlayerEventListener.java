/*
 * Declares ten abstract callbacks, so any concrete implementer must define all of them;
 * onPlayerError receives a PlaybackException, and the others take primitives or nothing.
 */
package com.cloud.hisavana.sdk;

import com.google.android.exoplayer2.PlaybackException;

public interface PlayerEventListener {

  void onPlayStart();

  void onPlayEnd();

  void onMuteChanged(boolean isMute);

  void onSizeChanged(int width, int height);

  void onProgressChanged(long current, long duration, int second);

  void onLoadingChanged(boolean isLoading);

  void onComplete();

  void onIsPlayingChanged(boolean isPlaying);

  void onPlayerError(PlaybackException error);

  void onVolumeChanged(float newValue);

}
