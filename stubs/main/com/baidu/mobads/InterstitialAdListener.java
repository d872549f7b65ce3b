package com.baidu.mobads;

/**
 * Stand-in for the Baidu interstitial listener (see BaiduManager); exactly the methods ProxyBaidu
 * implements.
 */
public interface InterstitialAdListener {
	void onAdReady();

	void onAdPresent();

	void onAdDismissed();

	void onAdClick(InterstitialAd ad);

	void onAdFailed(String reason);
}
