package com.taltavik.billing;

/**
 * Told when BillingHelper.startSetup has finished, successfully or not.
 */
public interface SetupListener {
	/**
	 * Any code but 0 leaves the helper not set up, so requireSetup throws.
	 */
	void onSetupFinished(BillingResult result);
}
