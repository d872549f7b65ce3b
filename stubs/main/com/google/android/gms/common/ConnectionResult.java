package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' ConnectionResult (see GoogleApiClient), under the shortened
 * names the code calls: a() hasResolution, a(Activity, int) startResolutionForResult, c()
 * getErrorCode. The local sign-in never fails, so none is made by the stand-ins; one without a
 * resolution can only report its error code.
 */
public class ConnectionResult {
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	/** hasResolution */
	public boolean a() {
		// Always false, even where a real result carries a resolution.
		return false;
	}

	/** startResolutionForResult */
	public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
	}

	/** getErrorCode */
	public int c() {
		return errorCode;
	}
}
