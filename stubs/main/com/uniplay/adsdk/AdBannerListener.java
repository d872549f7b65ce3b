package com.uniplay.adsdk;

/**
 * Stand-in for the Wanzhuan banner listener (see InterstitialAd); exactly the methods ProxyWanzhuan
 * implements.
 */
public interface AdBannerListener {
	void onAdShow(Object adView);

	void onAdError(String error);

	void onAdClick();
}
