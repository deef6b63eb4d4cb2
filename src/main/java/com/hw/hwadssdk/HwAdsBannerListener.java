/*
 * Banner events of the ad SDK, set through HwAdsInterface.setHwAdsBannerListener.
 */
package com.hw.hwadssdk;

public interface HwAdsBannerListener {
}
