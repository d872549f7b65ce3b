package com.uniplay.adsdk;

/**
 * Stand-in for the Wanzhuan splash listener (see InterstitialAd); exactly the methods
 * SpreadActivityWanzhuan implements.
 */
public interface SplashAdListener {
	void onSplashAdShow();

	void onSplashAdClick();

	void onSplashAdFailed(String error);

	void onSplashAdDismiss();
}
