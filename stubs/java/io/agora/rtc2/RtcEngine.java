/*
 * Stand-in for Agora's voice chat engine io.agora.rtc2.RtcEngine, whose microphone and remote-audio
 * switches net/calnevio/store/runtime/view/activity/GameActivity flips. Agora's engine is native; the
 * tree makes no engine, so only these two calls are given, answering 0 (done) as the real ones do.
 */
package io.agora.rtc2;

public abstract class RtcEngine {
    public abstract int enableLocalAudio(boolean enabled);

    public abstract int muteRemoteAudioStream(int uid, boolean muted);
}
