/*
 * Runs a blocking in-app purchase on top of BillingHelper and turns its listener callback into a
 * return value. purchaseProduct waits until BillingSetupListener sets isSetUp, resets the shared
 * static result fields and launches the buy intent. It then polls once a second until
 * onPurchaseFinished sets purchaseFinished. Activity results go to the helper through
 * onActivityResult, and dispose tears down the helper's service binding. All state is static and
 * shared by every call, and the helper's asyncInProgress check rejects an overlapping launch.
 */
package com.taltavik.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.taltavik.ActivityListener;
import com.taltavik.billing.BillingHelper;
import com.taltavik.billing.BillingResult;
import com.taltavik.billing.Purchase;
import com.taltavik.billing.PurchaseListener;
import com.taltavik.gamemanager.Logger;
import com.taltavik.gamemanager.PlatformService;

public final class BillingManager implements ActivityListener, PurchaseListener {

	public static boolean isSetUp;
	public static BillingHelper helper;

	private static BillingManager instance;
	/**
	 * These are the result slots that onPurchaseFinished writes and purchaseProduct reads;
	 * lastResponseCode is -1 until a result arrives.
	 */
	private static boolean purchaseFinished;
	private static Purchase pendingPurchase;
	public static int lastResponseCode;
	public static Activity activity;

	private BillingManager() {

	}

	public static BillingManager getInstance() {
		if (instance == null)
			instance = new BillingManager();
		return instance;
	}

	/**
	 * Every activity result goes to the helper, whatever its request code; any throwable,
	 * including one from a null helper, is printed and swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Object data) {
		try {
			Logger.log("IAP onActivityResult");
			helper.handleActivityResult(requestCode, resultCode, (Intent) data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a copy of the reported purchase, or null when the flow fails, reports no purchase or
	 * throws. It blocks the calling thread twice, until setup finishes and then until the outcome
	 * arrives.
	 */
	public static Purchase purchaseProduct(String productID, String developerPayload) {
		Logger.log("IAP purchaseProduct");
		if (!isSetUp) {
			Logger.log("IAP not initialized, waiting...");
		}
		while (!isSetUp) {
			PlatformService.sleepThread(1000);
		}
		Purchase purchase = null;
		try {
			// Reset before launching so that an earlier purchase's result cannot end the wait
			// below.
			purchaseFinished = false;
			lastResponseCode = -1;
			pendingPurchase = null;
			BillingHelper billingHelper = helper;
			Activity purchaseActivity = activity;
			PurchaseListener listener = getInstance();
			// An exception here or from the overlap check skips the wait; the outer catch prints
			// it and null is returned.
			billingHelper.checkSetupDone();
			billingHelper.requireSetup("launchPurchaseFlow");
			if (billingHelper.asyncInProgress) {
				throw new IllegalStateException("Can't start async operation (launchPurchaseFlow) because another async operation("
						+ billingHelper.asyncOperation + ") is in progress.");
			}
			// Claims the helper's single async slot; each failure branch below releases it with
			// endAsyncOperation before reporting.
			billingHelper.asyncOperation = "launchPurchaseFlow";
			billingHelper.asyncInProgress = true;
			billingHelper.logDebug("Starting async operation: " + "launchPurchaseFlow");
			if ("inapp".equals("subs") && !billingHelper.subscriptionsSupported) {
				BillingResult result = new BillingResult(-1009, "Subscriptions are not available.");
				billingHelper.endAsyncOperation();
				if (listener != null) {
					listener.onPurchaseFinished(result, null);
				}
			} else {
				try {
					billingHelper.logDebug("Constructing buy intent for " + productID + ", item type: inapp");
					Bundle buyIntentBundle = billingHelper.service.a(3, billingHelper.context.getPackageName(),
							productID, "inapp", developerPayload);
					// The code may be missing (treated as 0), an Integer or a Long; e.g. Long 7
					// becomes int 7, while any other type throws and null is returned without
					// waiting.
					Object responseCode = buyIntentBundle.get("RESPONSE_CODE");
					int response;
					if (responseCode == null) {
						billingHelper.logDebug("Bundle with null response code, assuming OK (known issue)");
						response = 0;
					} else if (responseCode instanceof Integer) {
						response = (Integer) responseCode;
					} else {
						if (!(responseCode instanceof Long)) {
							billingHelper.logError("Unexpected type for bundle response code.");
							billingHelper.logError(responseCode.getClass().getName());
							throw new RuntimeException("Unexpected type for bundle response code: "
									+ responseCode.getClass().getName());
						}
						response = (int) ((Long) responseCode).longValue();
					}
					// The listener is this singleton, so reporting a nonzero code sets
					// purchaseFinished and the wait below returns null at once.
					if (response != 0) {
						billingHelper.logError("Unable to buy item, Error response: " + BillingHelper.describeResponse(response));
						billingHelper.endAsyncOperation();
						BillingResult result = new BillingResult(response, "Unable to buy item");
						if (listener != null) {
							listener.onPurchaseFinished(result, null);
						}
					} else {
						PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
						billingHelper.logDebug("Launching buy intent for " + productID + ". Request code: 100");
						billingHelper.requestCode = 100;
						billingHelper.purchaseListener = listener;
						billingHelper.purchasingItemType = "inapp";
						purchaseActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 100, new Intent(),
								Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
					}
				} catch (IntentSender.SendIntentException e) {
					// Launch failures are reported like a nonzero response, as -1004 for the
					// intent and -1001 for the remote call.
					billingHelper.logError("SendIntentException while launching purchase flow for sku " + productID);
					e.printStackTrace();
					billingHelper.endAsyncOperation();
					BillingResult result = new BillingResult(-1004, "Failed to send intent.");
					if (listener != null) {
						listener.onPurchaseFinished(result, null);
					}
				} catch (RemoteException e) {
					billingHelper.logError("RemoteException while launching purchase flow for sku " + productID);
					e.printStackTrace();
					billingHelper.endAsyncOperation();
					BillingResult result = new BillingResult(-1001, "Remote exception while starting purchase flow");
					if (listener != null) {
						listener.onPurchaseFinished(result, null);
					}
				}
			}
			// Blocks until onPurchaseFinished reports the outcome.
			while (!purchaseFinished) {
				PlatformService.sleepThread(1000);
			}
			// Rebuilt from its fields so that the returned object is separate from the static slot
			// the next call overwrites.
			if (pendingPurchase == null) {
				purchase = null;
			} else {
				purchase = new Purchase(pendingPurchase.orderId, pendingPurchase.packageName, pendingPurchase.productId, pendingPurchase.purchaseTime, pendingPurchase.purchaseState, pendingPurchase.developerPayload, pendingPurchase.purchaseToken);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return purchase;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void dispose() {
		try {
			if (helper != null) {
				BillingHelper billingHelper = helper;
				billingHelper.logDebug("Disposing.");
				// Unbinding is skipped when there is no connection or no context; isSetUp is left
				// unchanged.
				billingHelper.setupDone = false;
				if (billingHelper.serviceConnection != null) {
					billingHelper.logDebug("Unbinding from service.");
					if (billingHelper.context != null) {
						billingHelper.context.unbindService(billingHelper.serviceConnection);
					}
				}
				billingHelper.disposed = true;
				billingHelper.context = null;
				billingHelper.serviceConnection = null;
				billingHelper.service = null;
				billingHelper.purchaseListener = null;
			}
			helper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase info) {
		try {
			// The flag is raised last, so the polling loop reads both values only after they are
			// written; a null result throws first and leaves the flag unset.
			lastResponseCode = result.responseCode;
			pendingPurchase = info;
			purchaseFinished = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
