/*
 * Connects a game-side callback interface to the ad SDK's static facade. initializeAds builds the
 * single HW instance once, passes the tokens to the SDK, and then registers reward and
 * interstitial listeners that forward each event to the static unityCallback. The other static
 * methods log a line and then pass show, query and analytics calls straight to HwAdsInterface. All
 * shared state is static: instance, unityCallback and debugEnabled. setUnityCallback may be called
 * before or after initializeAds, because the listeners read unityCallback when each event arrives.
 * Events that arrive while it is null are dropped.
 */
package com.hg.hexsnake;

import android.content.Context;
import android.util.Log;

import com.hw.hwadssdk.HwAdsInterface;
import com.hw.hwadssdk.HwAdsInterstitialListener;
import com.hw.hwadssdk.HwAdsRewardVideoListener;

public class HW {

    private static final String TAG = "HW";
    /**
     * Switches only logInfo and logDebug; logError always writes.
     */
    public static boolean debugEnabled = false;
    /**
     * This is read at event time rather than captured when the listeners are registered, so
     * setting a new callback redirects all later events.
     */
    private static UnityCallback unityCallback;
    private Context context;


    /**
     * Its methods are invoked from the anonymous listeners built in setRewardListener and
     * setInterListener.
     */
    public interface UnityCallback {

        public void onInterstitialLoaded();

        public void onInterstitialFailed();

        public void onInterstitialClosed(boolean facebookInter);

        public void onInterstitialDismissed();

        public void onInterstitialShown();

        public void onInterstitialClicked();

        void onRewardedVideoLoadSuccess();

        void onRewardedVideoLoadFailure();

        void onRewardedVideoStarted();

        void onRewardedVideoPlaybackError();

        void onRewardedVideoClosed();

        void onRewardedVideoCompleted();

        void onRewardedVideoClicked();
    }

    /**
     * Stays null until the first initializeAds call. It guards against a repeat initialization and
     * is checked by showRewardedVideo.
     */
    private static HW instance;

    /**
     * instance is assigned before any SDK call, so if this call throws partway through, every
     * later call is still rejected as a duplicate.
     */
    public static void initializeAds(Context context,String hwAdjustAppToken, String hwAdjustEventToken,String appToken,String adsToken )
    {
        if (instance == null) {
            instance = new HW();
            logInfo("instance init");
            instance.init(context);
            logInfo("hwAdjustAddTa_distinct_id");
            // The two adjust tokens arrive at the SDK as ta and distinct_id, and they are
            // registered before initSDK.
            HwAdsInterface.hwAdjustAddTa_distinct_id(hwAdjustAppToken,hwAdjustEventToken);
            logInfo("initSDK");
            // Passing "yes" for isProduction and isNeedUGI selects the five-argument overload,
            // which fixes ga4 at 0.
            HwAdsInterface.initSDK(context,appToken,adsToken,"yes","yes");

            logInfo("setRewardListener");
            // The listeners are registered only after initSDK has returned.
            instance.setRewardListener();
            logInfo("setInterListener");
            instance.setInterListener();

        } else {
            // A second call leaves the first call's tokens and listeners in place; its own
            // arguments are ignored.
            logError("duplicate init");
        }
    }

    /**
     * Unlike showRewardedVideo, this does not check instance, so it forwards even before
     * initializeAds has run.
     */
    public static void showInter()
    {
        logInfo("showInter");
        HwAdsInterface.showInter();
    }

    public static boolean isInterLoad()
    {
        logInfo("showInter");
        return HwAdsInterface.isInterLoad();
    }

    /**
     * The event name is fixed to "HwPurchase", and the other arguments keep their order.
     */
    public static void HwAnalyticsPurchaseSecondVerify(final String orderId, final String productId, final String price, final String priceCurrencyCode, final int quantity, final String purchaseToken, final String packageName)
    {
        logInfo("HwAnalyticsPurchaseSecondVerify");
        HwAdsInterface.HwAnalyticsPurchaseSecondVerify("HwPurchase",orderId,productId,price,priceCurrencyCode,quantity,purchaseToken,packageName);
    }

    /**
     * Arguments are passed by position, so userId arrives as fb_profile_id, loginType as
     * hwfirebase, loginDetail as platform and firstName as abtestValue.
     */
    public static void HwAnalyticsUserNew(final String userId, final String loginType, final String loginDetail, final String firstName)
    {
        logInfo("HwAnalyticsUserNew");
        HwAdsInterface.HwAnalyticsUserNew(userId,loginType,loginDetail,firstName);
    }

    /**
     * Returns the SDK's string unchanged.
     */
    public static String HwABTestValue()
    {
        logInfo("HwABTestValue");
        return HwAdsInterface.HwABTestValue();
    }

    public static void HwAnalyticsUserABTestState(final String abTestState)
    {
        logInfo("HwAnalyticsUserABTestState");
        HwAdsInterface.HwAnalyticsUserABTestState(abTestState);
    }

    public static boolean isHwRewardAdLoaded()
    {
        logInfo("isRewardLoad");
        return HwAdsInterface.isRewardLoad();
    }





    /**
     * If initializeAds has not run, this logs an error and shows nothing. The type string is
     * passed to the SDK as its tag.
     */
    public static void showRewardedVideo(String type) {
        if (instance != null) {
            logDebug("showReward type:"+type);
            HwAdsInterface.showReward(type);
        } else {
            logError("instance is null");
        }
    }


    public static void logInfo(String str) {
        if (debugEnabled) {
            Log.i(TAG, str);
        }
    }

    public static void logError(String str) {
        Log.e(TAG, str);

    }


    public static void logDebug(String str) {
        if (debugEnabled) {
            Log.d(TAG, str);
        }
    }

    public static void enableDebug(boolean enable) {
        debugEnabled = enable;
    }

    /**
     * Returns null until initializeAds has created the instance.
     */
    public static HW getInstance() {
        return instance;
    }

    public static void setUnityCallback(UnityCallback callback) {
        unityCallback = callback;
    }

    /**
     * Only stores the context; no SDK call happens here.
     */
    public void init(Context context) {
        this.context = context;

    }


    /**
     * Each call builds and registers a new anonymous listener. Each forwarding method checks
     * unityCallback for null on every event.
     */
    public void setRewardListener() {
        HwAdsInterface.setHwAdsRewardedVideoListener(new HwAdsRewardVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess() {
                if (unityCallback != null) {
                    unityCallback.onRewardedVideoLoadSuccess();
                }
            }

            @Override
            public void onRewardedVideoLoadFailure() {
                if (unityCallback != null) {
                    unityCallback.onRewardedVideoLoadFailure();
                }
            }

            @Override
            public void onRewardedVideoStarted() {
                if (unityCallback != null) {
                    unityCallback.onRewardedVideoStarted();
                }
            }

            @Override
            public void onRewardedVideoPlaybackError() {
                if (unityCallback != null) {
                    unityCallback.onRewardedVideoPlaybackError();
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                if (unityCallback != null) {
                    unityCallback.onRewardedVideoClosed();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (unityCallback != null) {
                    unityCallback.onRewardedVideoCompleted();
                }
            }

            @Override
            public void onRewardedVideoClicked() {
                if (unityCallback != null) {
                    unityCallback.onRewardedVideoClicked();
                }
            }
        });
    }

    /**
     * Private; it is reached only from initializeAds, after initSDK.
     */
    private void setInterListener() {
        HwAdsInterface.setHwAdsInterstitialListener(new HwAdsInterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                logInfo("插屏加载成功了");
                if (unityCallback != null) {
                    unityCallback.onInterstitialLoaded();
                }

            }

            @Override
            public void onInterstitialFailed() {
                logInfo("插屏加载失败了");
                if (unityCallback != null) {
                    unityCallback.onInterstitialFailed();
                }
            }

            @Override
            public void onInterstitialShown() {
                logInfo("插屏show了");
                if (unityCallback != null) {
                    unityCallback.onInterstitialShown();
                }
            }

            @Override
            public void onInterstitialClicked() {
                logInfo("插屏click成功了");
                if (unityCallback != null) {
                    unityCallback.onInterstitialClicked();
                }
            }

            // The facebookInter flag is only logged, and the callback receives no argument.
            @Override
            public void onInterstitialDismissed(boolean facebookInter) {
                logInfo("onInterstitialDismissed: " + "FacebookInter " + facebookInter);
                if (unityCallback != null) {
                    unityCallback.onInterstitialDismissed();
                }
            }
        });
    }


}
