// Stand-in for the voice red packet ad SDK, which no registry serves: no ad network is asked and
// nothing is played. A load after init makes an ad ready; a show opens and closes it, with no reward.
package com.xlx.speech.voicereadsdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;

public class SpeechVoiceSdk {

    private static final String TAG = "SpeechVoiceSdk";
    private static VoiceConfig config;
    private static final AdManager AD_MANAGER = new AdManager();

    public static void init(Context context, VoiceConfig voiceConfig) {
        config = voiceConfig;
    }

    public static AdManager getAdManger() {
        return AD_MANAGER;
    }

    public static class AdManager {

        private AdSlot loaded;

        public void loadVoiceAd(Activity activity, AdSlot adSlot, VoiceAdLoadListener listener) {
            if (config == null) {
                listener.onAdLoadError(20002, "SDK未初始化，请先调用\"init\"");
                return;
            }
            loaded = adSlot;
            Log.i(TAG, "loaded: appId=" + config.appId + " resourceId=" + adSlot.resourceId + " userId="
                    + adSlot.userId + " nickname=" + adSlot.nickname + " mediaExtra=" + adSlot.mediaExtra);
            listener.onAdLoadSuccess("0");
        }

        public boolean isReady() {
            return loaded != null;
        }

        public void showVoiceAd(Activity activity, VoiceAdListener listener) {
            loaded = null;
            listener.onAdShow();
            listener.onAdClose();
        }
    }
}
