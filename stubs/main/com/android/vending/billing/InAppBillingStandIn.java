package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the Google Play Store's billing service (see IInAppBillingService). It supports
 * in-app billing v3 and answers every purchase as cancelled by the user (RESPONSE_CODE 1), so
 * nothing is ever paid. A test may put a store of its own in `store` before the app binds (the
 * only way to a paid answer).
 */
public class InAppBillingStandIn implements IInAppBillingService {
	public static IInAppBillingService store = new InAppBillingStandIn();

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.i("BillingStandIn", "purchase of " + sku + ": cancelled");
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 1);
		return answer;
	}

	/**
	 * Null here; an AIDL proxy returns its binder.
	 */
	public IBinder asBinder() {
		return null;
	}
}
