/*
 * Checks HW, the ads entry point that Unity calls, against HwAdsMain and HwAdsInterface.
 * initializeAds starts the SDK only once, shown ads play their events to the Unity callback in
 * order, and analytics calls pass through to HwAdsMain. Results are read from two places: the
 * method names that the proxy callback records, and the log lines Robolectric captures under the
 * tags HwAdsMain, HW and the key hash tag.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.hg.hexsnake.HW;
import com.hw.hwadssdk.HwAdsInterface;
import com.hw.hwadssdk.HwAdsMain;
import com.hw.hwadssdk.HwAdsRewardVideoListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HWTest extends HostTest {
    /**
     * Names of the UnityCallback methods called, in call order. The proxy below appends to this
     * list and returns null.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Unity hands in a proxy; this one notes each event that it hears.
     */
    private final HW.UnityCallback callback = (HW.UnityCallback) Proxy.newProxyInstance(HW.UnityCallback.class.getClassLoader(),
            new Class<?>[]{HW.UnityCallback.class}, (proxy, method, args) -> {
                heard.add(method.getName());
                return null;
            });

    private void start() {
        HW.setUnityCallback(callback);
        // HostTest clears HW's instance before each test, so this first initializeAds always
        // starts from a fresh one.
        HW.initializeAds(activity, "adjustApp", "adjustEvent", "app-1", "ads-1");
    }

    /**
     * Collects the message of each captured log entry with the given tag, in the order it was
     * logged.
     */
    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startInitialisesTheSdkWithTheTokensAndBothInitSdkLogTheKeyHash() {
        HW.enableDebug(true);
        start();
        HwAdsInterface.initSDK(activity, "app-2", "ads-2", "no", 1, "no");
        // The Adjust tokens are logged first, then one preInit line per init. HW's own init passes
        // yes, 0 and yes after its two tokens, while the direct initSDK passes its own no, 1 and
        // no.
        assertEquals(Arrays.asList("hwAdjustAddTa_distinct_id adjustApp adjustEvent", "preInit app-1 ads-1 yes 0 yes",
                "preInit app-2 ads-2 no 1 no"), logs("HwAdsMain"));
        // Both inits log the same key hash, with a trailing newline, because both read the one
        // certificate that HostTest installs.
        assertEquals(Arrays.asList("W6k8nbDP+T9StSHXQg5D9u2ieE8=\n", "W6k8nbDP+T9StSHXQg5D9u2ieE8=\n"), logs("facebook HashCode: "));
        assertTrue(logs("HW").contains("instance init"));
    }

    @Test
    public void aSecondInitializeAdsIsIgnored() {
        start();
        HW.initializeAds(activity, "adjustApp", "adjustEvent", "app-2", "ads-2");
        assertEquals(Arrays.asList("hwAdjustAddTa_distinct_id adjustApp adjustEvent", "preInit app-1 ads-1 yes 0 yes"), logs("HwAdsMain"));
        // The second call only logs duplicate init, and HwAdsMain logs nothing for app-2.
        assertEquals(Arrays.asList("duplicate init"), logs("HW"));
    }

    @Test
    public void showInterPlaysTheInterstitialToTheCallback() {
        start();
        assertTrue(HW.isInterLoad());
        HW.showInter();
        // After the show and the dismiss, the next interstitial loads again, so
        // onInterstitialLoaded comes last.
        assertEquals(Arrays.asList("onInterstitialShown", "onInterstitialDismissed", "onInterstitialLoaded"), heard);
    }

    @Test
    public void showRewardedVideoPlaysTheVideoToTheCallback() {
        start();
        assertTrue(HW.isHwRewardAdLoaded());
        HW.showRewardedVideo("coins");
        assertEquals(Arrays.asList("onRewardedVideoStarted", "onRewardedVideoCompleted", "onRewardedVideoClosed",
                "onRewardedVideoLoadSuccess"), heard);
        assertTrue(logs("HwAdsMain").contains("showHwRewardAd coins"));
    }

    @Test
    public void aRewardedVideosClickReachesTheCallback() throws Exception {
        start();
        // Reads the private rewardListener that initializeAds set on HwAdsMain and fires a click
        // on it directly, as the ad itself would.
        Field listener = HwAdsMain.class.getDeclaredField("rewardListener");
        listener.setAccessible(true);
        ((HwAdsRewardVideoListener) listener.get(HwAdsMain.getInstance())).onRewardedVideoClicked();
        assertEquals(Arrays.asList("onRewardedVideoClicked"), heard);
    }

    @Test
    public void showRewardedVideoBeforeInitializeAdsShowsNothing() {
        // The SDK is started directly, with no HW instance, so showRewardedVideo logs instance is
        // null instead of reaching HwAdsMain.
        HwAdsInterface.initSDK(activity, "app-1", "ads-1", "yes", "yes");
        HW.showRewardedVideo("coins");
        assertFalse(logs("HwAdsMain").contains("showHwRewardAd coins"));
        assertEquals(Arrays.asList("instance is null"), logs("HW"));
    }

    @Test
    public void eventsWithNoCallbackSetAreDropped() {
        // No callback is set yet, so these events reach nothing and the list stays empty. Setting
        // the callback afterwards makes the next show heard.
        HW.initializeAds(activity, "adjustApp", "adjustEvent", "app-1", "ads-1");
        HW.showInter();
        HW.showRewardedVideo("coins");
        assertTrue(heard.isEmpty());
        HW.setUnityCallback(callback);
        HW.showInter();
        assertEquals("onInterstitialShown", heard.get(0));
    }

    @Test
    public void analyticsAndAttributionReachTheSdkInOrder() {
        HW.HwAnalyticsUserABTestState("B");
        // The A/B test state that was just set is read back unchanged.
        assertEquals("B", HW.HwABTestValue());
        HW.HwAnalyticsPurchaseSecondVerify("GPA.1", "gems_100", "0.99", "USD", 1, "token-1", "com.hg.hexsnake");
        HW.HwAnalyticsUserNew("user-1", "google", "android", "B");
        HwAdsInterface.HwFacebookAnalytic("level_up", "level", "12");
        // The second verify's arguments are logged after the word HwPurchase, and the Facebook
        // analytic is logged as HwPostEvent. All four lines appear in call order.
        assertEquals(Arrays.asList("HwAnalyticsUserABTestState B",
                "HwAnalyticsPurchaseSecondVerify HwPurchase GPA.1 gems_100 0.99 USD 1 token-1 com.hg.hexsnake",
                "HwAnalyticsUserNew user-1 google android B", "HwPostEvent level_up level 12"), logs("HwAdsMain"));
    }
}
