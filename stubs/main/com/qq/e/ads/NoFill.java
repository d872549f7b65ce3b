package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Part of the stand-in for Tencent's GDT ad SDK (com.qq.e.ads), which no registry serves; not a
 * class of the SDK itself, but the no-fill answer its stand-in classes share. No ad network is
 * reached: every banner, interstitial and splash answers onNoAD(NO_FILL) through the
 * listener the code sets, on the main thread, DELAY ms after its request (a real SDK answers
 * after a network round trip).
 */
public final class NoFill {
	/** GDT's error code for "no ad to show". */
	public static final int NO_FILL = 5004;
	static final long DELAY = 1000;
	private static Handler mainHandler;

	public static void post(String what, Runnable callback) {
		Log.i("GDT", what + ": no fill");
		synchronized (NoFill.class) {
			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.postDelayed(callback, DELAY);
	}
}
