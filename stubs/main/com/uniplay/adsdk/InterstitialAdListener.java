package com.uniplay.adsdk;

/**
 * Stand-in for the Wanzhuan interstitial listener (see InterstitialAd); exactly the methods
 * ProxyWanzhuan implements.
 */
public interface InterstitialAdListener {
	void onInterstitialAdReady();

	void onInterstitialAdShow();

	void onInterstitialAdFailed(String errorMsg);

	void onInterstitialAdClose();
}
