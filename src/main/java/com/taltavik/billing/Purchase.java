package com.taltavik.billing;

/**
 * A paid item as the store reports it. productId is the item's id (the store's sku).
 */
public final class Purchase {
	public String orderId;
	public String packageName;
	public String productId;
	public long purchaseTime;
	public int purchaseState;
	public String developerPayload;
	public String purchaseToken;

	/**
	 * Values are kept as given; BillingHelper passes empty strings and 0 for fields missing from
	 * the store's JSON.
	 */
	public Purchase(String orderId, String packageName, String productId, long purchaseTime, int purchaseState, String developerPayload, String purchaseToken) {
		this.orderId = orderId;
		this.packageName = packageName;
		this.productId = productId;
		this.purchaseTime = purchaseTime;
		this.purchaseState = purchaseState;
		this.developerPayload = developerPayload;
		this.purchaseToken = purchaseToken;
	}
}
