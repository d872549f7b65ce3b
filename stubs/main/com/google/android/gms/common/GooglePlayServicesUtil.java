package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil (see
 * com.google.android.gms.common.api.GoogleApiClient), under the shortened names the code calls:
 * a(Context) isGooglePlayServicesAvailable, a/b(int, Activity, int) getErrorDialog. The stand-in
 * services are always there (0, SUCCESS), and there is no standard error dialog (null), so the
 * code shows its own message.
 */
public class GooglePlayServicesUtil {
	/** isGooglePlayServicesAvailable */
	public static int a(Context context) {
		return 0;
	}

	/** getErrorDialog */
	public static Dialog a(int errorCode, Activity activity, int requestCode) {
		// Null for every code; the real one has dialogs.
		return null;
	}

	/** getErrorDialog */
	public static Dialog b(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
