/*
 * Stand-in for the ad SDK's engine (not the real ad networks, attribution, analytics or consent
 * service; no network). After preInit one interstitial, one rewarded video and one banner are
 * loaded; showing an ad plays its events to the listener at once and loads the next. The banner is
 * a plain coloured View, 50dp high. Analytics and attribution calls are logged.
 */
package com.hw.hwadssdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class HwAdsMain {
    private static final String TAG = "HwAdsMain";
    private static HwAdsMain instance;

    private Context context;
    private View banner;
    private HwAdsBannerListener bannerListener;
    private HwAdsInterstitialListener interListener;
    private HwAdsRewardVideoListener rewardListener;
    private boolean consentGathered;
    private String abTestState = "";

    public static HwAdsMain getInstance() {
        if (instance == null) {
            instance = new HwAdsMain();
        }
        return instance;
    }

    public void preInit(Context context, String appToken, String adsToken, String isProduction, int ga4, String isNeedUGI) {
        Log.i(TAG, "preInit " + appToken + " " + adsToken + " " + isProduction + " " + ga4 + " " + isNeedUGI);
        this.context = context;
        banner = new View(context);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(50 * context.getResources().getDisplayMetrics().density)));
        banner.setVisibility(View.GONE);
    }

    public boolean isHwInterAdLoaded() {
        return context != null;
    }

    public boolean isHwRewardAdLoaded() {
        return context != null;
    }

    public boolean isHwBannerAdLoaded() {
        return banner != null;
    }

    public void showHwInterAd() {
        if (interListener == null) {
            return;
        }
        if (!isHwInterAdLoaded()) {
            interListener.onInterstitialFailed();
            return;
        }
        interListener.onInterstitialShown();
        interListener.onInterstitialDismissed(false);
        interListener.onInterstitialLoaded();
    }

    public void showHwRewardAd(String tag) {
        Log.i(TAG, "showHwRewardAd " + tag);
        if (rewardListener == null) {
            return;
        }
        if (!isHwRewardAdLoaded()) {
            rewardListener.onRewardedVideoLoadFailure();
            return;
        }
        rewardListener.onRewardedVideoStarted();
        rewardListener.onRewardedVideoCompleted();
        rewardListener.onRewardedVideoClosed();
        rewardListener.onRewardedVideoLoadSuccess();
    }

    public void showBanner() {
        banner.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }

    public int getBannerHeightPx() {
        return banner == null ? 0 : banner.getLayoutParams().height;
    }

    public View getBannerAdView() {
        return banner;
    }

    public void setHwAdsBannerListener(HwAdsBannerListener listener) {
        bannerListener = listener;
    }

    public void setHwAdsInterListener(HwAdsInterstitialListener listener) {
        interListener = listener;
    }

    public void setHwAdsRewardListener(HwAdsRewardVideoListener listener) {
        rewardListener = listener;
    }

    public void UMPDebugSetting(String deviceid) {
        Log.i(TAG, "UMPDebugSetting " + deviceid);
    }

    public void requestCMP() {
        consentGathered = true;
        Log.i(TAG, "requestCMP: consent gathered");
    }

    public boolean isPrivacySettingsButtonEnabled() {
        return consentGathered;
    }

    public void presentCMPForm() {
        Log.i(TAG, "presentCMPForm");
    }

    public void hwAdjustAddTa_distinct_id(String ta, String distinct_id) {
        Log.i(TAG, "hwAdjustAddTa_distinct_id " + ta + " " + distinct_id);
    }

    public void HwAnalyticsUserABTestState(String HwABState) {
        Log.i(TAG, "HwAnalyticsUserABTestState " + HwABState);
        abTestState = HwABState;
    }

    public String HwABTestValue() {
        return abTestState;
    }

    public String HwAttributionValue() {
        return "organic";
    }

    public void setHotfix_version(String hotfix_version) {
        Log.i(TAG, "setHotfix_version " + hotfix_version);
    }

    public void HwAnalyticsPurchaseSecondVerify(String eventName, String inappOrderId, String inappProductId, String price, String priceCurrencyCode, int quantity, String purchaseToken, String packageName) {
        Log.i(TAG, "HwAnalyticsPurchaseSecondVerify " + eventName + " " + inappOrderId + " " + inappProductId + " " + price + " " + priceCurrencyCode + " " + quantity + " " + purchaseToken + " " + packageName);
    }

    public void HwAnalyticsUserFBValue(String platform, String profile_id) {
        Log.i(TAG, "HwAnalyticsUserFBValue " + platform + " " + profile_id);
    }

    public void HwAdjustTrackWithFBValue(String eventName, String itemId, String cart) {
        Log.i(TAG, "HwAdjustTrackWithFBValue " + eventName + " " + itemId + " " + cart);
    }

    public void HwSplashSceenAdAnalytic() {
        Log.i(TAG, "HwSplashSceenAdAnalytic");
    }

    public void HwAnalyticsUserNew(String fb_profile_id, String hwfirebase, String platform, String abtestValue) {
        Log.i(TAG, "HwAnalyticsUserNew " + fb_profile_id + " " + hwfirebase + " " + platform + " " + abtestValue);
    }

    public void HwPostEvent(String eventName, String valueKey, String valueValue) {
        Log.i(TAG, "HwPostEvent " + eventName + " " + valueKey + " " + valueValue);
    }

    public boolean isFacebookInter() {
        return false;
    }
}
