// Stand-in for the store's billing (v3) service interface.
package com.android.vending.billing;

import android.os.*;

public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type);
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);
	int consumePurchase(int apiVersion, String packageName, String purchaseToken);

	abstract class Stub extends Binder implements IInAppBillingService {
		public Stub() { attachInterface(this, IInAppBillingService.class.getName()); }

		/**
		 * Only casts a local binder, whereas the AIDL-generated asInterface wraps remote binders
		 * in a proxy.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			return (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.class.getName());
		}

		public IBinder asBinder() { return this; }
	}
}
