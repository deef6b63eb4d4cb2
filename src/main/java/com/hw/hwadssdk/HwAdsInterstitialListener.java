/*
 * Events of the ad SDK's interstitial, set through HwAdsInterface.setHwAdsInterstitialListener.
 */
package com.hw.hwadssdk;

public interface HwAdsInterstitialListener {
    void onInterstitialLoaded();

    void onInterstitialFailed();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialDismissed(boolean facebookInter);
}
