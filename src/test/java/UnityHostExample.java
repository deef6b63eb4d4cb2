/*
 * The start: plays Unity's part and the host activity's under Robolectric, the Android host. It
 * sets up the device (a signing certificate, Wi-Fi with an address) and the store (two products on
 * sale), then calls every Bridge command, the ads and the Facebook share as Unity would, printing
 * each call with what it returns; the replies print as UnitySendMessage lines.
 * Run alone: mvn -q test -Dtest=UnityHostExample
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.hg.hexsnake.HW;
import com.hw.hwadssdk.HwAdsInterface;
import com.syverel.Bridge;
import com.syverel.Google;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;

/**
 * The single test runs every call in one sequence, so later steps see what earlier ones left
 * behind: the Bridge from INIT, the sign-in, the ads SDK started by initializeAds and the FBHelper
 * instance.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * The host activity: hands every activity result to Google and, once it exists, to FBHelper.
     */
    public static class HostActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Every result reaches Google, whatever its request code.
            Google.I(this).onActivityResult(requestCode, resultCode, data);
            // The field is read directly, not through FBHelper.I(activity), so results that arrive
            // before any share skip FBHelper while HostTest's reset leaves it null.
            if (FBHelper.I != null) {
                FBHelper.I.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Set once at the start of run. answer reads the screens this activity started.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        activity = Robolectric.setupActivity(HostActivity.class);

        // The device and the store.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("308201a53082010ea00302010202044f1d2c7a")};
        // This address is what tool.getIP later replies.
        onWifi(activity, "10.0.2.15");
        PlayStore.putOnSale("gems_100", "100 Gems", "A pouch of gems", "$0.99", 990000, "USD");
        PlayStore.putOnSale("no_ads", "No Ads", "Removes the ads", "$2.99", 2990000, "USD");

        // Unity's part: the Bridge.
        print("Bridge.INIT(activity)");
        // send below calls Bridge.I directly, so INIT has to run before the first send.
        Bridge.INIT(activity);
        send("tool.copyText.1", "copied from Unity");
        // The clipboard is read back at once to show that the copy landed, since copyText sends no
        // reply of its own.
        print("clipboard holds: " + ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        send("tool.toast.2", "Hello from Unity");
        print("latest toast: " + ShadowToast.getTextOfLatestToast());
        send("tool.getAppSignatures.3", null);
        send("tool.getIP.4", null);
        send("google.login.5", null);
        // The sign-in screen answers OK with this account id, and the reply reaches Unity through
        // HostActivity.onActivityResult.
        answer(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "104857600123"));
        send("google.queryProduct.6", new JSONArray().put("gems_100").put("no_ads"));
        send("google.pay.7", "gems_100");
        // Runs the main looper so that the update launchBillingFlow posted arrives as the unpaid
        // google.onPurchasesUpdated reply.
        shadowOf(Looper.getMainLooper()).idle();
        send("google.queryPurchases.8", null);
        // Pay added no purchase, so unless the store already owns this token, the reply is code 8,
        // ITEM_NOT_OWNED.
        send("google.consume.9", "token-of-gems");
        send("google.consumeAll.10", null);

        // Unity's part: the ads, with a callback that Unity hands in as a proxy.
        print("HW.setUnityCallback(proxy)");
        // Unity hands in a proxy of UnityCallback. This one prints each method's name, so the
        // callback lines interleave in call order with the >> lines.
        HW.setUnityCallback((HW.UnityCallback) Proxy.newProxyInstance(HW.UnityCallback.class.getClassLoader(),
                new Class<?>[]{HW.UnityCallback.class}, (proxy, method, args) -> {
                    System.out.println("callback " + method.getName());
                    return null;
                }));
        print("HW.enableDebug(true)");
        HW.enableDebug(true);
        print("HW.initializeAds(activity, adjustAppToken, adjustEventToken, appToken, adsToken)");
        // The callback is set before this call, so the ad events from the shows below reach the
        // printing proxy instead of being dropped.
        HW.initializeAds(activity, "adjustAppToken", "adjustEventToken", "appToken", "adsToken");
        print("HW.isInterLoad() = " + HW.isInterLoad());
        print("HW.showInter()");
        HW.showInter();
        print("HW.isHwRewardAdLoaded() = " + HW.isHwRewardAdLoaded());
        print("HW.showRewardedVideo(coins)");
        HW.showRewardedVideo("coins");
        print("HW.HwAnalyticsPurchaseSecondVerify(GPA.1234, gems_100, 0.99, USD, 1, token-of-gems, com.hg.hexsnake)");
        HW.HwAnalyticsPurchaseSecondVerify("GPA.1234", "gems_100", "0.99", "USD", 1, "token-of-gems", "com.hg.hexsnake");
        print("HW.HwAnalyticsUserNew(user-1, google, android, B)");
        HW.HwAnalyticsUserNew("user-1", "google", "android", "B");
        print("HW.HwAnalyticsUserABTestState(B)");
        HW.HwAnalyticsUserABTestState("B");
        print("HW.HwABTestValue() = " + HW.HwABTestValue());
        print("HwAdsInterface.isBannerLoad() = " + HwAdsInterface.isBannerLoad());
        print("HwAdsInterface.showBanner()");
        HwAdsInterface.showBanner();
        // getBannerAdView is non-null here only because initializeAds loaded a banner; before any
        // init it returns null.
        print("banner view visible: " + (HwAdsInterface.getBannerAdView().getVisibility() == android.view.View.VISIBLE)
                + ", height " + HwAdsInterface.getBannerHeightPx() + " px");
        print("HwAdsInterface.hideBanner()");
        HwAdsInterface.hideBanner();
        print("HwAdsInterface.UMPDebugSetting(test-device)");
        HwAdsInterface.UMPDebugSetting("test-device");
        print("HwAdsInterface.requestCMP()");
        HwAdsInterface.requestCMP();
        print("HwAdsInterface.isPrivacySettingsButtonEnabled() = " + HwAdsInterface.isPrivacySettingsButtonEnabled());
        print("HwAdsInterface.presentCMPForm()");
        HwAdsInterface.presentCMPForm();

        // Unity's part: the Facebook share, the share screen answering each.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A red 8 by 8 bitmap, written as a PNG into the cache so that SharePhoto gets the path of
        // a file that exists.
        bitmap.eraseColor(Color.RED);
        File image = new File(activity.getCacheDir(), "snake.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("FBHelper.I(activity).SharePhoto(" + image.getName() + ")");
        // The share sends nothing until its screen answers. The OK answer below makes FBHelper
        // send OnShareSuccess.
        FBHelper.I(activity).SharePhoto(image.getAbsolutePath());
        answer(Activity.RESULT_OK, null);
        print("FBHelper.I(activity).SaveAndSharePhoto(bitmap)");
        FBHelper.I(activity).SaveAndSharePhoto(bitmap);
        // The cancelled answer makes FBHelper send OnShareCancel to FBShareCallback.
        answer(Activity.RESULT_CANCELED, null);
    }

    /**
     * Puts the device on Wi-Fi with the given IPv4 address.
     */
    static void onWifi(Activity activity, String address) throws Exception {
        // Two things are set: a connected Wi-Fi network as the active one, and the address in
        // WifiManager's connection info.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(address));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    private void send(String msgID, Object data) throws Exception {
        // data goes in as given, whether a string, a JSONArray or null; JSONObject.put with null
        // drops the key, so a null leaves the message with msgID only.
        String msg = new JSONObject().put("msgID", msgID).put("data", data).toString();
        print("Bridge.onMessage(" + msg + ")");
        // Uses the Bridge.I that INIT set, unlike HostTest's send, which calls INIT before every
        // message.
        Bridge.I.onMessage(msg);
    }

    /**
     * The screen that the last call opened answers, and the host activity receives it.
     */
    private void answer(int resultCode, Intent data) {
        // Takes and removes the last screen started for result; if the previous call opened none,
        // this is null and the next line fails.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        print("the " + screen.getAction() + " screen answers " + resultCode);
        shadowOf(activity).receiveResult(screen, resultCode, data);
    }

    private static void print(String line) {
        // The >> prefix sets the example's own lines apart from the UnitySendMessage and callback
        // lines that the called code prints.
        System.out.println(">> " + line);
    }
}
