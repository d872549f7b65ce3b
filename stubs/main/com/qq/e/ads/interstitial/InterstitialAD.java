package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.ads.NoFill;

/**
 * Stand-in for the GDT interstitial (see com.qq.e.ads.NoFill): a load answers onNoAD, so nothing
 * is ever shown.
 */
public class InterstitialAD {
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		NoFill.post("interstitial", new Runnable() {
			public void run() {
				if (listener != null)
					listener.onNoAD(NoFill.NO_FILL);
			}
		});
	}

	public void show() {
	}

	public void showAsPopupWindow() {
	}
}
