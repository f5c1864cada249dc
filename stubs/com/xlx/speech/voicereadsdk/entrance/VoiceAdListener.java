// Stand-in for the voice red packet ad SDK, which no registry serves.
package com.xlx.speech.voicereadsdk.entrance;

public interface VoiceAdListener {

    void onAdShow();

    void onAdError(int code);

    void onAdClose();

    void onRewardVerify(String requestId, String tagId, String rewardAmount);
}
