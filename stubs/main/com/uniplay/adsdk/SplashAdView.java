package com.uniplay.adsdk;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the Wanzhuan splash ad (see InterstitialAd): its request answers onSplashAdFailed
 * ("no fill"), so the splash page closes.
 */
public class SplashAdView {
	public SplashAdView(Context context, ViewGroup parent, String appId, final SplashAdListener listener) {
		InterstitialAd.noFill("splash", new Runnable() {
			public void run() {
				listener.onSplashAdFailed(InterstitialAd.NO_FILL);
			}
		});
	}
}
