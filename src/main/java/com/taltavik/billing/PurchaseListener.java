package com.taltavik.billing;

/**
 * Told how a purchase flow ended; purchase is null unless it was paid.
 */
public interface PurchaseListener {
	/**
	 * BillingHelper passes a non-null purchase only with response code 0.
	 */
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
