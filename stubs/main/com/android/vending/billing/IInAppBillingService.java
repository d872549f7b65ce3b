package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Google Play Store's in-app billing service interface (IInAppBillingService, v3),
 * which no registry serves and no device here has. Only the members the code calls:
 * isBillingSupported for BillingHelper's setup, and getBuyIntent under the shortened name a that
 * BillingManager calls. Stub.asInterface hands out InAppBillingStandIn.store whatever binder the
 * bind brought (there is no store app to bind to).
 */
public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	/** getBuyIntent */
	Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder binder) {
			// Gives store even for a null binder; AIDL stubs return null then.
			return InAppBillingStandIn.store;
		}
	}
}
