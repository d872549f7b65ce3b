package com.taltavik.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection to the store's in-app billing service (v3). BillingManager runs the purchase flow on
 * its fields; this class sets up the connection and turns the store screen's activity result into
 * a Purchase, as the store gives it.
 */
public final class BillingHelper {
	private static final String TAG = "BillingHelper";

	public Context context;
	public IInAppBillingService service;
	public ServiceConnection serviceConnection;
	/** Set once the service is connected and supports in-app billing v3. */
	public boolean setupDone;
	public boolean disposed;
	public boolean subscriptionsSupported;
	public boolean asyncInProgress;
	public String asyncOperation = "";
	public int requestCode;
	public PurchaseListener purchaseListener;
	public String purchasingItemType;

	public BillingHelper(Context context) {
		// The application context, so the service binding does not hold on to the activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Binds the store's billing service; listener hears the outcome once it is connected, or at
	 * once when there is no service to bind.
	 */
	public void startSetup(final SetupListener listener) {
		// A disposed helper throws before any setup is tried.
		checkSetupDone();
		if (setupDone)
			throw new IllegalStateException("IAB helper is already set up.");
		logDebug("Starting in-app billing setup.");
		serviceConnection = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				service = null;
			}

			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection arriving after disposal is ignored, and the listener is not told.
				if (disposed)
					return;
				logDebug("Billing service connected.");
				service = IInAppBillingService.Stub.asInterface(binder);
				String packageName = context.getPackageName();
				try {
					// 3 is the billing API version; 0 means supported.
					int response = service.isBillingSupported(3, packageName, "inapp");
					if (response != 0) {
						subscriptionsSupported = false;
						listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
						return;
					}
					logDebug("In-app billing version 3 supported for " + packageName);
					// Subscription support is asked only once in-app support is confirmed.
					subscriptionsSupported = service.isBillingSupported(3, packageName, "subs") == 0;
					// Set before the listener is told, so requireSetup already passes inside
					// onSetupFinished.
					setupDone = true;
				} catch (RemoteException e) {
					listener.onSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
					e.printStackTrace();
					return;
				}
				listener.onSetupFinished(new BillingResult(0, "Setup successful."));
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// An explicit package is needed: newer Android refuses to bind a service by its action
		// alone.
		serviceIntent.setPackage("com.android.vending");
		// 3 is the store's Billing Unavailable code.
		if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE))
			listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
	}

	/**
	 * Takes the store screen's result for the purchase started under requestCode and tells
	 * purchaseListener. Returns false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of other requests are left to the other listeners.
		if (requestCode != this.requestCode)
			return false;
		checkSetupDone();
		requireSetup("handleActivityResult");
		// Cleared before the outcome is reported, so the listener can start another operation.
		endAsyncOperation();
		if (data == null) {
			logError("Null data in IAB activity result.");
			finishPurchase(new BillingResult(-1002, "Null data in IAB result"), null);
			return true;
		}
		// A missing RESPONSE_CODE counts as 0, OK.
		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode == Activity.RESULT_OK && responseCode == 0) {
			logDebug("Purchase data: " + purchaseData);
			if (purchaseData == null) {
				logError("BUG: purchaseData is null.");
				finishPurchase(new BillingResult(-1008, "IAB returned null purchaseData"), null);
				return true;
			}
			Purchase purchase;
			try {
				JSONObject json = new JSONObject(purchaseData);
				// Missing fields become empty strings or 0; the token falls back from "token" to
				// "purchaseToken".
				purchase = new Purchase(json.optString("orderId"), json.optString("packageName"), json.optString("productId"), json.optLong("purchaseTime"), json.optInt("purchaseState"), json.optString("developerPayload"), json.optString("token", json.optString("purchaseToken")));
			} catch (JSONException e) {
				logError("Failed to parse purchase data.");
				finishPurchase(new BillingResult(-1002, "Failed to parse purchase data."), null);
				return true;
			}
			finishPurchase(new BillingResult(0, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			logDebug("Result code was OK but in-app billing response was not OK: " + describeResponse(responseCode));
			finishPurchase(new BillingResult(responseCode, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			logDebug("Purchase canceled - Response: " + describeResponse(responseCode));
			// BillingClient maps -1005 to 102, user cancelled.
			finishPurchase(new BillingResult(-1005, "User canceled."), null);
		} else {
			logError("Purchase failed. Result code: " + resultCode + ". Response: " + describeResponse(responseCode));
			finishPurchase(new BillingResult(-1006, "Unknown purchase response."), null);
		}
		return true;
	}

	private void finishPurchase(BillingResult result, Purchase purchase) {
		// Without a listener the outcome is dropped.
		if (purchaseListener != null)
			purchaseListener.onPurchaseFinished(result, purchase);
	}

	/** Throws once the helper has been disposed of. */
	public void checkSetupDone() {
		if (disposed)
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
	}

	/** Throws unless setup has finished successfully. */
	public void requireSetup(String operation) {
		if (!setupDone) {
			logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	public void endAsyncOperation() {
		logDebug("Ending async operation: " + asyncOperation);
		asyncOperation = "";
		asyncInProgress = false;
	}

	public void logDebug(String msg) {
		Log.d(TAG, msg);
	}

	public void logError(String msg) {
		Log.e(TAG, "In-app billing error: " + msg);
	}

	/** The store's response codes 0..8 and the helper's own -1001..-1010, in words. */
	public static String describeResponse(int code) {
		// The index is the store code, so the entries must stay in order 0..8.
		String[] storeMessages = "0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned".split("/");
		String[] helperMessages = "0:OK/-1001:Remote exception during initialization/-1002:Bad response received/-1003:Unknown IAB Helper Error/-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available/-1010:Invalid consumption attempt".split("/");
		if (code <= -1000) {
			// Example: -1005 gives index 5, "-1005:User cancelled". -1000 gives index 0, the
			// "0:OK" entry; below -1010 is unknown.
			int index = -1000 - code;
			if (index >= 0 && index < helperMessages.length)
				return helperMessages[index];
			return code + ":Unknown IAB Helper Error";
		}
		// Codes from -999 to -1 and above 8 fall here.
		if (code < 0 || code >= storeMessages.length)
			return code + ":Unknown";
		return storeMessages[code];
	}
}
