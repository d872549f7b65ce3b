package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Baidu Mobads SDK (com.baidu.mobads), which no registry serves. Only the members
 * the code calls. No ad network is reached: every banner, interstitial and splash answers "no fill"
 * through the listener the code sets, on the main thread, NO_FILL_DELAY ms after its request (a
 * real SDK answers after a network round trip; the delay also keeps a banner that is re-requested
 * on failure from filling the main loop).
 */
public class BaiduManager {
	static final long NO_FILL_DELAY = 1000;
	static final String NO_FILL = "no fill";
	private static Handler mainHandler;

	public static void init(Context context) {
		Log.i("Baidu", "init");
	}

	static void noFill(String what, Runnable callback) {
		Log.i("Baidu", what + ": " + NO_FILL);
		synchronized (BaiduManager.class) {
			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.postDelayed(callback, NO_FILL_DELAY);
	}
}
