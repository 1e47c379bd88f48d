/*
 * Stand-in for Agora's voice chat engine io.agora.rtc2.RtcEngine, used by common/base/core/voice/VoiceManager
 * and net/calnevio/store/runtime/view/activity/GameActivity. Agora's engine is native and can't load on
 * the JVM: create fails as the real one does when its library is missing, so no engine is ever made;
 * the instance members are the calls the app makes on an engine.
 */
package io.agora.rtc2;

import android.content.Context;

public abstract class RtcEngine {
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        throw new Exception("the Agora voice engine is not available here");
    }

    public abstract int enableLocalAudio(boolean enabled);

    public abstract int muteRemoteAudioStream(int uid, boolean muted);

    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();
}
