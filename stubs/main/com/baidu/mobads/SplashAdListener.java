package com.baidu.mobads;

/**
 * Stand-in for the Baidu splash listener (see BaiduManager); exactly the methods
 * SpreadActivityBaidu implements.
 */
public interface SplashAdListener {
	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();

	void onAdClick();
}
