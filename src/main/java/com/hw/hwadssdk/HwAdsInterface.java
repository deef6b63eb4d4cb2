/*
 * Exposes the ad SDK as static methods, each of which delegates to the HwAdsMain singleton
 * obtained through getInstance. It keeps no state of its own for these calls, so every show,
 * query, listener and analytics request reaches HwAdsMain directly. Both initSDK overloads call
 * preInit and then log a digest of the app's signing certificates. The string constants are public
 * event codes. Apart from a loaded check before showing a banner, no method here checks order or
 * state; any such checks happen in HwAdsMain.
 */
package com.hw.hwadssdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import java.security.MessageDigest;

public class HwAdsInterface {
    public HwAdsBannerListener mHwAdsBannerListener;
    public HwAdsInterstitialListener mHwAdsInterstitialListener;
    public HwAdsRewardVideoListener mHwAdsRewardVideoListener;
    public static final String SDKVersion = "9.8.20";
    public static final String AJHWGuideFinish = "1";//完成引导
    public static final String AJHWLevel = "2";//关卡
    public static final String AJHWVideohigh = "3";
    public static final String AJHWVideolow = "4";
    public static final String AJHWPurchase = "5";


    /**
     * isProduction and isNeedUGI are strings, not booleans. This overload passes ga4 as 0, and the
     * appToken log runs every time, with no debug switch.
     */
    public static void initSDK(Context context, String appToken, String adsToken, String isProduction, String isNeedUGI) {
        Log.i("HwAdsInterface ", "initSDK: " + appToken);
        HwAdsMain.getInstance().preInit(context, appToken, adsToken, isProduction,0,isNeedUGI);
        printFacebookHashCode(context);
    }

    /**
     * Same as the overload above, except that the caller chooses ga4.
     */
    public static void initSDK(Context context, String appToken, String adsToken, String isProduction, int ga4, String isNeedUGI) {
        Log.i("HwAdsInterface ", "initSDK: " + appToken);
        HwAdsMain.getInstance().preInit(context, appToken, adsToken, isProduction,ga4,isNeedUGI);
        printFacebookHashCode(context);
    }

    /**
     * This is the only show method that checks for a loaded ad first. showInter and showReward
     * forward without checking.
     */
    public static void showBanner() {
        if (HwAdsMain.getInstance().isHwBannerAdLoaded()){
            HwAdsMain.getInstance().showBanner();
        }
    }

    public static void hideBanner() {
        HwAdsMain.getInstance().hideBanner();
    }

    public static boolean isBannerLoad() {
        return HwAdsMain.getInstance().isHwBannerAdLoaded();
    }

    /**
     * Passes on HwAdsMain's value, in pixels rather than dp.
     */
    public static int getBannerHeightPx() {
        return HwAdsMain.getInstance().getBannerHeightPx();
    }

    public static View getBannerAdView() {
        return HwAdsMain.getInstance().getBannerAdView();
    }

    public static void showInter() {
        HwAdsMain.getInstance().showHwInterAd();
    }

    public static boolean isInterLoad() {
        return HwAdsMain.getInstance().isHwInterAdLoaded();
    }

    public static void showReward(String tag) {
        HwAdsMain.getInstance().showHwRewardAd(tag);
    }

    public static boolean isRewardLoad() {
        return HwAdsMain.getInstance().isHwRewardAdLoaded();
    }

    public static void setHwAdsBannerListener(HwAdsBannerListener listener) {
        HwAdsMain.getInstance().setHwAdsBannerListener(listener);
    }

    /**
     * Note the name change: the listener goes to setHwAdsInterListener.
     */
    public static void setHwAdsInterstitialListener(HwAdsInterstitialListener listener) {
        HwAdsMain.getInstance().setHwAdsInterListener(listener);
    }

    public static void setHwAdsRewardedVideoListener(HwAdsRewardVideoListener listener) {
        HwAdsMain.getInstance().setHwAdsRewardListener(listener);
    }

    public static void hwAdjustAddTa_distinct_id(String ta, String distinct_id) {
        HwAdsMain.getInstance().hwAdjustAddTa_distinct_id(ta,distinct_id);
    }

    public static String HwABTestValue() {
        return HwAdsMain.getInstance().HwABTestValue();
    }

    public static void HwAnalyticsUserABTestState(String HwABState) {
        HwAdsMain.getInstance().HwAnalyticsUserABTestState(HwABState);
    }

    public static String HwAttributionValue() {
        return HwAdsMain.getInstance().HwAttributionValue();
    }

    public static void setHotfix_version(String hotfix_version) {
        HwAdsMain.getInstance().setHotfix_version(hotfix_version);
    }

    /**
     * eventName comes first. HW always supplies "HwPurchase" and passes the rest in the same
     * order.
     */
    public static void HwAnalyticsPurchaseSecondVerify(String eventName, String inappOrderId, String inappProductId, String price, String priceCurrencyCode, int quantity, String purchaseToken, String packageName) {
        HwAdsMain.getInstance().HwAnalyticsPurchaseSecondVerify(eventName, inappOrderId, inappProductId, price, priceCurrencyCode, quantity, purchaseToken, packageName);
    }
    public static void HwAnalyticsUserFBValue(String platform, String profile_id) {
        HwAdsMain.getInstance().HwAnalyticsUserFBValue(platform, profile_id);
    }

    public static void HwAdjustTrackWithFBValue(String eventName, String itemId, String cart) {
        HwAdsMain.getInstance().HwAdjustTrackWithFBValue(eventName,itemId,cart);
    }
    public static void HwSplashSceenAdAnalytic() { HwAdsMain.getInstance().HwSplashSceenAdAnalytic(); }
    public static void HwAnalyticsUserNew(String fb_profile_id, String hwfirebase, String platform, String abtestValue) {
        HwAdsMain.getInstance().HwAnalyticsUserNew(fb_profile_id,hwfirebase,platform,abtestValue);
    }

    public static void UMPDebugSetting(String deviceid){
        HwAdsMain.getInstance().UMPDebugSetting(deviceid);
    }

    public static void requestCMP(){
        HwAdsMain.getInstance().requestCMP();
    }
    public static boolean isPrivacySettingsButtonEnabled(){
        return HwAdsMain.getInstance().isPrivacySettingsButtonEnabled();
    }
    public static void presentCMPForm(){
        HwAdsMain.getInstance().presentCMPForm();
    }

    /**
     * The public name differs from the target: the three strings go to HwPostEvent in the same
     * order.
     */
    public static void HwFacebookAnalytic(String eventName, String valueKey, String valueValue){HwAdsMain.getInstance().HwPostEvent(eventName,valueKey,valueValue);}

    public static boolean isFacebookInter(){
        return HwAdsMain.getInstance().isFacebookInter();
    }









    /**
     * For every signing certificate of this package, computes a SHA digest of the certificate
     * bytes, Base64-encodes it and logs it. With the usual JCA mapping of "SHA" to SHA-1, the
     * 20-byte digest becomes 28 characters, one of them '=' padding. Base64.DEFAULT also ends the
     * output with a newline.
     */
    private static void printFacebookHashCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest is created for each signature, so each hash covers exactly one
                // certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashCode = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.i("facebook HashCode: ", hashCode);
            }
        } catch (Exception e) {
            Log.e("HwAdsInterface", "printFacebookHashCode: ", e);
            e.printStackTrace();
        }
    }
}
