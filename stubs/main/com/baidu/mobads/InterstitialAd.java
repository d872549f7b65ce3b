package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Baidu interstitial (see BaiduManager). It is never ready; a load answers
 * onAdFailed ("no fill").
 */
public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String adPlaceId) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public boolean isAdReady() {
		return false;
	}

	public void showAd(Activity activity) {
	}

	public void loadAd() {
		BaiduManager.noFill("interstitial", new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdFailed(BaiduManager.NO_FILL);
			}
		});
	}
}
