/*
 * Events of the ad SDK's rewarded video, set through HwAdsInterface.setHwAdsRewardedVideoListener.
 */
package com.hw.hwadssdk;

public interface HwAdsRewardVideoListener {
    void onRewardedVideoLoadSuccess();

    void onRewardedVideoLoadFailure();

    void onRewardedVideoStarted();

    void onRewardedVideoPlaybackError();

    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();

    void onRewardedVideoClicked();
}
