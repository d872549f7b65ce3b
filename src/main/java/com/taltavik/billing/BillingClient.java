package com.taltavik.billing;

/**
 * The last purchase's answer in the game's own codes: 101 OK, 102 user cancelled, 103 already
 * owned, 104 not owned, 105 failed.
 */
public final class BillingClient {
	public static int getResponseCode() {
		// Examples: 0 gives 101, 7 gives 103. Any code not listed, negatives included, gives 105.
		switch (BillingManager.lastResponseCode) {
			case 0 :
				return 101;
			// Cancelled in the store's answer or by closing the store's purchase screen.
			case 1 :
			case -1005 :
				return 102;
			case 7 :
				return 103;
			case 8 :
				return 104;
			default :
				return 105;
		}
	}
}
