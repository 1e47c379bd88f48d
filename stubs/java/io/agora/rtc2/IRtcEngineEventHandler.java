/*
 * Stand-in for Agora's engine callbacks io.agora.rtc2.IRtcEngineEventHandler (only the volume report
 * common/base/core/voice/VoiceManager listens to). The stand-in RtcEngine makes no engine, so nothing
 * calls it here.
 */
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }
}
