/*
 * Exercises HwAdsInterface's banner and consent calls directly, without HW. A banner exists only
 * after initSDK, and showing and hiding it switches its view between VISIBLE and GONE. requestCMP
 * turns the privacy settings button on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.hw.hwadssdk.HwAdsInterface;

import org.junit.Test;

public class HwAdsInterfaceTest extends HostTest {

    @Test
    public void theLoadedBannerShowsAndHides() {
        HwAdsInterface.initSDK(activity, "app-1", "ads-1", "yes", "yes");
        assertTrue(HwAdsInterface.isBannerLoad());
        HwAdsInterface.showBanner();
        View banner = HwAdsInterface.getBannerAdView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is 50 dp tall, so at a density of 1.5 it measures 75 px after rounding.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), HwAdsInterface.getBannerHeightPx());
        HwAdsInterface.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void showBannerShowsALoadedBannerOnly() {
        assertFalse(HwAdsInterface.isBannerLoad());
        HwAdsInterface.showBanner();
        assertNull(HwAdsInterface.getBannerAdView());
    }

    @Test
    public void requestCMPEnablesThePrivacySettingsButton() {
        assertFalse(HwAdsInterface.isPrivacySettingsButtonEnabled());
        HwAdsInterface.requestCMP();
        assertTrue(HwAdsInterface.isPrivacySettingsButtonEnabled());
    }
}
