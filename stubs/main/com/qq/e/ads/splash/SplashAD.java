package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.NoFill;

/**
 * Stand-in for the GDT splash ad (see com.qq.e.ads.NoFill): its request answers onNoAD, so the
 * splash page closes.
 */
public class SplashAD {
	public SplashAD(Activity activity, ViewGroup container, String appId, String posId, final SplashADListener listener, int fetchDelay) {
		NoFill.post("splash", new Runnable() {
			public void run() {
				listener.onNoAD(NoFill.NO_FILL);
			}
		});
	}
}
