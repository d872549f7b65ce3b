/*
 * Logs whether billing setup returned response code 0.
 */
package com.taltavik.billing;

import com.taltavik.billing.BillingResult;
import com.taltavik.billing.SetupListener;
import com.taltavik.gamemanager.Logger;

public final class BillingSetupListener implements SetupListener {
	@Override
	public void onSetupFinished(BillingResult result) {
		boolean resultok = result.responseCode == 0;
		if (!resultok) {
			Logger.log("In-app Billing setup FAILED!!!!");
		} else {
			Logger.log("In-app Billing is set up OK");
		}
		// Set even on failure, which ends the setup wait in BillingManager.purchaseProduct.
		BillingManager.isSetUp = true;
		BillingManager.helper.checkSetupDone();
		BillingManager.helper.setupDone = true;
	}
}
