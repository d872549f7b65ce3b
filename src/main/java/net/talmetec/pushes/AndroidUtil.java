/*
 * Small Android helpers: a connectivity check, a dp-to-pixel conversion and an orientation test,
 * each read from the given Context.
 */
package net.talmetec.pushes;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtil {
	/** True while a network is connected. */
	public static boolean networkStatusOK(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which gives false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** dp to pixels. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5, where a plain cast would give 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/** True in landscape orientation. */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
