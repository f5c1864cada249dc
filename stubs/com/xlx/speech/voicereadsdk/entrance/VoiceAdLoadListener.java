// Stand-in for the voice red packet ad SDK, which no registry serves.
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdLoadListener {

    void onAdLoadSuccess(String ecpm);

    void onAdLoadError(int errorCode, String errorMsg);
}
