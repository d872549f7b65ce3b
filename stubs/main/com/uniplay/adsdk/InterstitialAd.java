package com.uniplay.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Wanzhuan (uniplay) ad SDK (com.uniplay.adsdk), which no registry serves. Only
 * the members the code calls. No ad network is reached: the interstitial is never ready and a load
 * answers onInterstitialAdFailed; banners and splashes answer their failure callbacks the same way,
 * on the main thread, NO_FILL_DELAY ms after the request (a real SDK answers after a network round
 * trip).
 */
public class InterstitialAd {
	static final long NO_FILL_DELAY = 1000;
	static final String NO_FILL = "no fill";
	private static Handler mainHandler;
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String appId) {
	}

	static void noFill(String what, Runnable callback) {
		Log.i("Wanzhuan", what + ": " + NO_FILL);
		synchronized (InterstitialAd.class) {
			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.postDelayed(callback, NO_FILL_DELAY);
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public boolean isInterstitialAdReady() {
		return false;
	}

	public void showInterstitialAd(Activity activity) {
	}

	public void loadInterstitialAd() {
		noFill("interstitial", new Runnable() {
			public void run() {
				if (listener != null)
					listener.onInterstitialAdFailed(NO_FILL);
			}
		});
	}
}
