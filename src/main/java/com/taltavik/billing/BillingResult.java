package com.taltavik.billing;

/**
 * The outcome of a billing operation: the store's response code (0 OK, 1 user cancelled, 7 already
 * owned, 8 not owned, ...) or one of the helper's own negative codes, with a message.
 */
public final class BillingResult {
	public int responseCode;
	public String message;

	public BillingResult(int responseCode, String message) {
		this.responseCode = responseCode;
		// Example: "User canceled." with -1005 becomes "User canceled. (response: -1005:User
		// cancelled)".
		if (message == null || message.trim().length() == 0)
			this.message = BillingHelper.describeResponse(responseCode);
		else
			this.message = message + " (response: " + BillingHelper.describeResponse(responseCode) + ")";
	}

	@Override
	public String toString() {
		return "BillingResult: " + message;
	}
}
