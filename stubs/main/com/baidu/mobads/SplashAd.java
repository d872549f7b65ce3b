package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu splash ad (see BaiduManager). Its request answers onAdFailed ("no fill"),
 * so the splash page closes.
 */
public class SplashAd {
	public SplashAd(Context context, ViewGroup parent, final SplashAdListener listener, String adPlaceId, boolean canClick) {
		BaiduManager.noFill("splash", new Runnable() {
			public void run() {
				listener.onAdFailed(BaiduManager.NO_FILL);
			}
		});
	}
}
