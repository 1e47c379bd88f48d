package common.base.core.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import net.calnevio.store.audio.bean.CurAudioVolumeInfo;

/**
 * Voice chat of a 1v1 quick game over the Agora engine: init makes the engine, joinChannel joins
 * the match's channel (asking for the microphone first), and each volume report comes out of
 * getVolumeData as (own info, everyone's info), own curTotalAudioStatus 1 quiet, 2 speaking,
 * 3 the opponent speaking. Without the microphone permission the own info says isPermissionFail
 * (and noRemindAgain once the system no longer asks). rtcEngine stays null when the engine can't be
 * made.
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";
    private static final String APP_ID = "";
    private static final int SPEAKING_VOLUME = 10;
    private static final VoiceManager instance = new VoiceManager();

    public RtcEngine rtcEngine;
    private boolean asked;
    private final MutableLiveData<Pair<CurAudioVolumeInfo, List<CurAudioVolumeInfo>>> volumeData = new MutableLiveData<>();

    public static VoiceManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (rtcEngine != null) {
            return;
        }
        try {
            rtcEngine = RtcEngine.create(context.getApplicationContext(), APP_ID, new IRtcEngineEventHandler() {
                @Override
                public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
                    postVolumes(speakers);
                }
            });
            rtcEngine.enableAudioVolumeIndication(300, 3, true);
        } catch (Exception e) {
            Log.w(TAG, "no voice engine", e);
            rtcEngine = null;
        }
    }

    public LiveData<Pair<CurAudioVolumeInfo, List<CurAudioVolumeInfo>>> getVolumeData() {
        return volumeData;
    }

    public void joinChannel(Activity activity, String channel, String token, int uid) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            CurAudioVolumeInfo own = new CurAudioVolumeInfo();
            own.uid = uid;
            own.isPermissionFail = true;
            // Asked before and the system shows no rationale any more: only the settings can grant it.
            own.noRemindAgain = asked
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
            volumeData.setValue(new Pair<>(own, new ArrayList<>()));
            if (!own.noRemindAgain) {
                asked = true;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
            return;
        }
        if (rtcEngine != null) {
            rtcEngine.joinChannel(token, channel, null, uid);
        }
    }

    public void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    private void postVolumes(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        CurAudioVolumeInfo own = new CurAudioVolumeInfo();
        own.curTotalAudioStatus = 1;
        List<CurAudioVolumeInfo> all = new ArrayList<>();
        boolean remoteSpeaking = false;
        for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
            CurAudioVolumeInfo info = new CurAudioVolumeInfo();
            info.uid = speaker.uid;
            info.audioStatus = speaker.volume >= SPEAKING_VOLUME ? 2 : 1;
            all.add(info);
            // Agora reports the local user as uid 0.
            if (speaker.uid == 0) {
                own.uid = 0;
                if (info.audioStatus == 2) {
                    own.curTotalAudioStatus = 2;
                }
            } else if (info.audioStatus == 2) {
                remoteSpeaking = true;
            }
        }
        if (own.curTotalAudioStatus != 2 && remoteSpeaking) {
            own.curTotalAudioStatus = 3;
        }
        volumeData.postValue(new Pair<>(own, all));
    }
}
